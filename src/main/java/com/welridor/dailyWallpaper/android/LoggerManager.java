package com.welridor.dailyWallpaper.android;

import timber.log.Timber;

/**
 * Sets up the app's logging; AppApplication calls init before anything logs.
 */
public class LoggerManager {

    public static void init() {
        // Planted once, so a second init does not log every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
