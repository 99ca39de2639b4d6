package com.valdarix.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NetUtil {
    private static final int TIME_OUT = 10000;

    /** "wifi" or "mobile" for the first connected network, or "" when offline. */
    public static String checkNetworkType(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network network : cm.getAllNetworks()) {
                NetworkInfo info = cm.getNetworkInfo(network);
                if (info != null && NetworkInfo.State.CONNECTED.equals(info.getState())) {
                    return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
                }
            }
        } catch (Exception e) {
            UserApp.LogD("DBT-NetUtil", "checkNetworkType:" + e.getMessage());
        }
        return "";
    }

    /** Posts params as a form and waits up to 10 s for the body. Call it off the main thread. */
    public static String getUrlData(String url, Map<String, Object> params) throws Exception {
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.put(e.getKey(), String.valueOf(e.getValue()));
        }
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(request);
        return future.get(TIME_OUT, TimeUnit.MILLISECONDS);
    }
}
