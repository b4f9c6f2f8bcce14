/*
 * Room entity for one wallpaper row in wallpaper_records, serializable so it can be passed whole.
 * Column names live in the companion constants so DAO queries can reuse them.
 */
package com.welridor.dailyWallpaper.dl.room.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date

@Entity(tableName = WallpaperRecord.TABLE_NAME)
data class WallpaperRecord (

    @ColumnInfo(name = COL_REMOTE_ID)
    var id: String,

    @ColumnInfo(name = COL_THUMBNAIL_PATH)
    var thumbnailPath: String,

    @ColumnInfo(name = COL_SOURCE_URL)
    var sourceUrl: String,

    @ColumnInfo(name = COL_CREATED_BY)
    var createdBy: String,

    @ColumnInfo(name = COL_TITLE)
    var title: String,

    @ColumnInfo(name = COL_DISPLAYED_AT)
    var createdAt: Date,

    @ColumnInfo(name = COL_DISPLAYED_MODE)
    var displayedMode: DisplayedMode,

    @ColumnInfo(name = COL_SOURCE_TYPE)
    var sourceType: WallpaperSourceType =
        WallpaperSourceType.FLICKER,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_LOCAL_ID)
    var uid: Long = 0

): Serializable {

    companion object
    {
        const val COL_REMOTE_ID : String = "id"
        const val COL_LOCAL_ID : String = "uid"
        const val COL_THUMBNAIL_PATH : String = "thumbnail_path"
        const val COL_CREATED_BY : String = "created_by"
        const val COL_SOURCE_URL : String = "source_url"
        const val COL_TITLE : String = "title"
        // Backs the createdAt property, which the DAO sorts on to find the last displayed
        // wallpaper.
        const val COL_DISPLAYED_AT : String = "displayed_at"
        const val COL_DISPLAYED_MODE : String = "displayed_mode"
        const val COL_SOURCE_TYPE = "source_type"

        const val TABLE_NAME = "wallpaper_records"
    }
}
