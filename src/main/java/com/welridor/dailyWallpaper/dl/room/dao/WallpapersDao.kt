/*
 * Room data-access interface for wallpaper_records, where displayed_mode 1 marks records waiting
 * to be shown and 2 marks shown ones. LiveData queries run asynchronously and re-emit when the
 * table changes, while the other methods run synchronously.
 */
package com.welridor.dailyWallpaper.dl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord

@Dao
interface WallpapersDao
{
    
    // Orders newest first by displayed_at, the column that holds createdAt.
    @Query("SELECT * FROM ${WallpaperRecord.TABLE_NAME} WHERE displayed_mode = 2 " +
            "ORDER BY ${WallpaperRecord.COL_DISPLAYED_AT} DESC")
    fun getAllDisplayedWallpapersAsync(): LiveData<List<WallpaperRecord>>

    @Query("SELECT * FROM ${WallpaperRecord.TABLE_NAME} WHERE displayed_mode = 1")
    fun getAllReadyToDisplayedWallpapers(): List<WallpaperRecord>

    @Query("SELECT * FROM ${WallpaperRecord.TABLE_NAME} WHERE displayed_mode = 2 " +
            "ORDER BY ${WallpaperRecord.COL_DISPLAYED_AT} DESC LIMIT 1")
    fun getLastDisplayedWallpaper(): LiveData<WallpaperRecord>

    // REPLACE conflicts on the uid primary key, so a record with uid 0 inserts a new row and one
    // with an existing uid overwrites that row.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addUpdateWallpaper(wallpaperRecord: WallpaperRecord): Unit

    // 2 = DisplayedMode.DISPLAYED, 1 = DisplayedMode.NOT_DISPLAYED
    @Query("UPDATE ${WallpaperRecord.TABLE_NAME} SET ${WallpaperRecord.COL_DISPLAYED_MODE} = " +
            "1 WHERE " +
            "${WallpaperRecord.COL_DISPLAYED_MODE} = 2")
    // Returns how many rows were reset from displayed to waiting.
    fun clearDisplayedImagesFlag():Int

    @Delete
    fun deleteRecord(record : WallpaperRecord)

    @Query("SELECT * FROM ${WallpaperRecord.TABLE_NAME} WHERE id=:id")
    fun getWallpaperRecord(id: String): WallpaperRecord

    @Query("SELECT * FROM ${WallpaperRecord.TABLE_NAME} ")
    fun getAllLoadedWallpapers(): List<WallpaperRecord>

}
