/*
 * Wraps one private SharedPreferences file used across the app. init must run before get, which
 * returns null until then, and init stores a default wallpaper target if none is saved.
 */
package com.welridor.dailyWallpaper.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.welridor.dailyWallpaper.bl.WallpaperController;

public class SharedPrefs {
    private static SharedPreferences sharedPreferences;

    public static void init(AppApplication app) {
        // The file is named after the AppApplication class name.
        sharedPreferences = app.getSharedPreferences(AppApplication.class.getName(), Context.MODE_PRIVATE);
        initDefaultSettings();
    }

    private static void initDefaultSettings() {
        // Written only when the key is absent, so a saved choice is kept: system and lock screen
        // on API N or later, system only before that.
        if (!sharedPreferences.contains(SharedPrefsKey.AUTO_WALLPAPER_TARGET)) {
            int wallpaperTarget = AndroidUtils.supportLockScreenWallpaperChange()
                    ? WallpaperController.WALLPAPER_TARGET_SYSTEM_AND_LOCK_SCREEN : WallpaperController.WALLPAPER_TARGET_SYSTEM;
            sharedPreferences.edit().putInt(SharedPrefsKey.AUTO_WALLPAPER_TARGET, wallpaperTarget).apply();
        }
    }

    public static SharedPreferences get() {
        return sharedPreferences;
    }
}
