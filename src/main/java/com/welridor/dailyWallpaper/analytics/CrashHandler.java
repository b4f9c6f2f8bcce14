/*
 * Installs itself as the process-wide default uncaught-exception handler, logging each crash
 * through Timber and then passing it to whichever handler was the default before, so that handler
 * still runs. The log methods can also be called directly for errors that do not crash the app.
 */
package com.welridor.dailyWallpaper.analytics;

import com.welridor.dailyWallpaper.android.AppApplication;

import timber.log.Timber;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * May be null when no default handler was set; the crash is then only logged.
     */
    private final Thread.UncaughtExceptionHandler mPreviousHandler;

    private CrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        mPreviousHandler = previousHandler;
    }

    public static void init(AppApplication app) {
        // Calling init again would put a second CrashHandler in front of the first, so each crash
        // would be logged twice.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    public static void log(Throwable t) {
        Timber.e(t);
    }

    public static void log(String message) {
        // The message is wrapped in an Exception so Timber records a stack trace from this call.
        log(new Exception(message));
    }

    /**
     * Logs the error, then hands it on to the handler that was installed before.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        log(throwable);
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
