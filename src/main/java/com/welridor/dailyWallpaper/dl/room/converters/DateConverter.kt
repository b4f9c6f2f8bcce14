/*
 * Stores Date columns as epoch milliseconds and reads them back, passing null through both ways;
 * Date(0) maps to 0.
 */
package com.welridor.dailyWallpaper.dl.room.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
