/*
 * Holds the process-wide AppDB instance; init must run before appDb is read, or the lateinit
 * access throws.
 */
package com.welridor.dailyWallpaper.dl.room.tables

import androidx.room.Room
import com.welridor.dailyWallpaper.android.AppApplication
import com.welridor.dailyWallpaper.dl.room.AppDB

class DBManager
{
    companion object
    {
        lateinit var appDb : AppDB

        fun init(application: AppApplication)
        {
            appDb = Room.databaseBuilder(application, AppDB::class.java,
                AppDB.DATABASE_NAME).build()
        }
    }
}
