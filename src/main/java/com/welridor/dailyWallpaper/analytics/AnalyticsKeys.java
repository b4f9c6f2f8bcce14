/*
 * Holds one shared string constant for the analytics code.
 */
package com.welridor.dailyWallpaper.analytics;

public interface AnalyticsKeys {
    String SET_WALLPAPER = "Set Wallpaper";
}
