/*
 * Reports whether the device has a connected Wi-Fi network, reaching the system connectivity
 * service through the application-wide instance.
 */
package com.welridor.dailyWallpaper.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welridor.dailyWallpaper.android.AppApplication;

public class NetworkUtils {

    /** Is device connected to wifi and it is on */
    public static boolean isWifiOn(){
        ConnectivityManager connManager = (ConnectivityManager)AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // No Wi-Fi network info is treated the same as disconnected.
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

}
