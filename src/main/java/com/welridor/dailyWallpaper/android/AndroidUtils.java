/*
 * Reports whether the device runs API level N (24) or later.
 */
package com.welridor.dailyWallpaper.android;

import android.os.Build;

public class AndroidUtils {

    public static boolean supportLockScreenWallpaperChange() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
