package com.welridor.dailyWallpaper.analytics;

import com.welridor.dailyWallpaper.android.AppApplication;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static void init(AppApplication app) {
    }

    public static void log(Throwable t) {
    }

    /**
     * Wraps the message in an Exception so it takes the same path as thrown errors.
     */
    public static void log(String message) {
        log(new Exception(message));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
