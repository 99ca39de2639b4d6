package com.zennora.data.open;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennora.open.udid.NetworkModelFiller;

final class NetworkUtils {

    /**
     * "w" for Wi-Fi, "2g".."4g"/"xg" for mobile, "x" for none.
     */
    static String getNetMode(Context context) {
        return NetworkModelFiller.getNetworkType(context);
    }

    static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }
}
