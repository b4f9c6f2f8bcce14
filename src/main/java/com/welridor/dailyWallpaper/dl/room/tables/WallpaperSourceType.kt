/*
 * Wallpaper sources stored by integer value; parseValue throws IndexOutOfBoundsException for
 * anything but 1.
 */
package com.welridor.dailyWallpaper.dl.room.tables

enum class WallpaperSourceType(val value : Int)
{
    FLICKER(1);

    companion object {
        fun parseValue(valToParse: Int): WallpaperSourceType {
            return values().filter { it.value == valToParse }[0]
        }
    }
}
