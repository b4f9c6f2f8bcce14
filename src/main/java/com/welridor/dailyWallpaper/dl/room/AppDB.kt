/*
 * Declares the Room database with the single wallpaper_records table. It registers converters that
 * store WallpaperSourceType, DisplayedMode and Date columns as integers, and it exposes the
 * wallpapers DAO.
 */
package com.welridor.dailyWallpaper.dl.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welridor.dailyWallpaper.dl.room.converters.DateConverter
import com.welridor.dailyWallpaper.dl.room.converters.DisplayedModeConverter
import com.welridor.dailyWallpaper.dl.room.converters.WallpaperSourceTypeConverter
import com.welridor.dailyWallpaper.dl.room.dao.WallpapersDao
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord

@Database(entities = [WallpaperRecord::class], version = 1)
@TypeConverters(WallpaperSourceTypeConverter::class,
    DisplayedModeConverter::class, DateConverter::class)

abstract class AppDB : RoomDatabase() {
    abstract fun wallpapersDao(): WallpapersDao

    companion object {
        /**
         * The file name Room uses for the database on disk; DBManager passes it to the builder.
         */
        const val DATABASE_NAME = "Wallpapers_db"
    }
}
