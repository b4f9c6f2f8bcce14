/*
 * Keeps a static reference to the application object and, in onCreate, sets up logging, crash
 * handling, analytics, networking, preferences, events, the database and the wallpaper scheduler
 * in that order. On the first launch only, it marks the initial state as loaded and starts a first
 * wallpaper change.
 */
package com.welridor.dailyWallpaper.android;

import android.app.Application;

import com.welridor.dailyWallpaper.analytics.AnalyticsHandler;
import com.welridor.dailyWallpaper.analytics.CrashHandler;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.bl.job.WallpaperScheduleManagerMigration;
import com.welridor.dailyWallpaper.dl.room.tables.DBManager;
import com.welridor.dailyWallpaper.events.EventManager;
import com.welridor.dailyWallpaper.network.ServiceManager;

public class AppApplication extends Application {
    private static final String INITIAL_STATE_LOADED = "INITIAL_STATE_LOADED";

    public AppApplication() {
        // Set in the constructor, before onCreate, so getInstance returns this object to any code
        // run during startup.
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    private static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging and crash handling come first, so failures in the later init calls are logged.
        LoggerManager.init();
        CrashHandler.init(this);
        AnalyticsHandler.init(this);
        ServiceManager.init(this);
        // SharedPrefs must be ready before loadInitialState reads it below.
        SharedPrefs.init(this);
        EventManager.init(this);

        DBManager.Companion.init(this);
        WallpaperSchedualManager.init(this);
        // an alarm left by the old scheduler is moved to android-job
        WallpaperScheduleManagerMigration.onAppUpgrade();

        loadInitialState();
    }

    /**
     * Runs at most once per install, guarded by a boolean flag in SharedPrefs.
     */
    private void loadInitialState() {
        if (!SharedPrefs.get().getBoolean(INITIAL_STATE_LOADED, false)) {
            // The flag is saved before the change starts, so a launch that fails during the change
            // does not retry it next time.
            SharedPrefs.get().edit().putBoolean(INITIAL_STATE_LOADED, true).apply();
            WallpaperSchedualManager.getInstance().executeInitialWallpaperChange();
        }
    }
}
