/*
 * Reports whether the device has a connected network by checking Wi-Fi, then mobile, then the
 * active network, and returns true at the first connected one.
 */
package jp.zensanor.videochat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    @SuppressLint("MissingPermission")
    public static boolean hasConnection(Context c) {
        // A null context counts as no connection instead of throwing.
        if (c == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }

        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }

        // Catches a connected active network of a type neither lookup above covers.
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }
}
