/*
 * Maps WallpaperSourceType to its integer column value and back (for example, FLICKER to 1); null
 * passes through, and reading goes through WallpaperSourceType.parseValue.
 */
package com.welridor.dailyWallpaper.dl.room.converters

import androidx.room.TypeConverter
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperSourceType

class WallpaperSourceTypeConverter {

    @TypeConverter
    fun fromObjToDb(type : WallpaperSourceType?): Int? {
        return type?.value
    }

    @TypeConverter
    fun toObjFromDb(value: Int?): WallpaperSourceType? {
        return if(value == null) null else WallpaperSourceType.parseValue(value)
    }
}
