package com.welridor.dailyWallpaper.bl.job;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.welridor.dailyWallpaper.android.AppApplication;
import com.welridor.dailyWallpaper.bl.WallpaperSchedualManager;
import com.welridor.dailyWallpaper.receivers.AlarmChangeWallpaperReceiver;

public class WallpaperScheduleManagerMigration {

    /**
     * Finds an alarm PendingIntent from the old scheduling path and, if one exists, cancels it and
     * schedules through the schedule manager instead. For getBroadcast to find the existing one,
     * the receiver class, action, data URI and request code 111 must all equal those used when it
     * was registered.
     */
    public static void onAppUpgrade() {
        final Intent alarmIntent = new Intent(AppApplication.getInstance(), AlarmChangeWallpaperReceiver.class);
        final String action = AppApplication.getInstance().getPackageName() + ".wallpaper_change_action";
        alarmIntent.setAction(action);
        alarmIntent.setData(Uri.parse("custom://" + action));
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent when
        // no matching one exists. So nothing happens if no old alarm is pending.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(AppApplication.getInstance(),111,alarmIntent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            pendingIntent.cancel();

            // Rescheduling happens only after the old PendingIntent is cancelled, so the old alarm
            // no longer fires alongside the new schedule.
            WallpaperSchedualManager.getInstance().scheduleWallpaperChange();
        }
    }
}
