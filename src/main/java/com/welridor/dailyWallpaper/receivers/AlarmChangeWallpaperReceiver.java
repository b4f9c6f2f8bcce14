package com.welridor.dailyWallpaper.receivers;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receiver for alarms.
 */
public class AlarmChangeWallpaperReceiver extends WakefulBroadcastReceiver {

    /**
     * Does nothing, so no wakeful service is started and no wake lock is taken here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing to do on receive
    }
}
