/*
 * Display states whose integer values are stored in displayed_mode; parseValue throws
 * IndexOutOfBoundsException for an unknown integer.
 */
package com.welridor.dailyWallpaper.dl.room.tables

enum class DisplayedMode(val value : Int)
{
    NOT_DISPLAYED(1),
    DISPLAYED(2),
    FAILED_TO_DISPLAY(3);

    companion object {
        fun parseValue(valToParse: Int): DisplayedMode {
            return values().filter { it.value == valToParse }[0]
        }
    }
}
