/*
 * Stores DisplayedMode as its integer value (for example, DISPLAYED becomes 2) and reads it back
 * through DisplayedMode.parseValue; null passes through unchanged.
 */
package com.welridor.dailyWallpaper.dl.room.converters

import androidx.room.TypeConverter
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode

class DisplayedModeConverter {

    @TypeConverter
    fun fromObjToDb(type : DisplayedMode?): Int? {
        return type?.value
    }

    @TypeConverter
    fun toObjFromDb(value: Int?): DisplayedMode? {
        return if(value == null) null else DisplayedMode.parseValue(value)
    }

}
