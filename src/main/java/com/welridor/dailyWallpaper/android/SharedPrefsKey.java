/*
 * Key names for the SharedPreferences entries that hold the automatic wallpaper settings and job
 * id.
 */
package com.welridor.dailyWallpaper.android;

public interface SharedPrefsKey {

    String WALLPAPER_JOB_ID = "WALLPAPER_JOB_ID";
    String AUTO_WALLPAPER_ENABLED = "AUTO_WALLPAPER_ENABLED";
    String AUTO_WALLPAPER_TARGET = "AUTO_WALLPAPER_TARGET";
    String AUTO_WALLPAPER_INTERVAL = "AUTO_WALLPAPER_INTERVAL";

}
