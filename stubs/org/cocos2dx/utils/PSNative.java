/* Stand-in for the engine's org.cocos2dx.utils.PSNative (the engine is not part of this project): the members the
 * app calls, doing their plain work through Android's APIs. */
package org.cocos2dx.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zennora.data.open.WKData;
import com.zennora.kukool.fish.LuaJavaBridgeCommon;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PSNative {
    private static final String TAG = "PSNative";
    private static Cocos2dxActivity sActivity = null;

    public static BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            Log.i(TAG, "network connected: " + (info != null && info.isConnected()));
        }
    };

    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
        activity.registerReceiver(mNetWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void wifiOnEvent(String eventId) {
        WKData.onEvent(eventId);
    }

    public static void callLuaMethod1(final String luaFunctionName, final String value) {
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
            }
        });
    }

    public static String getAndroidId() {
        return LuaJavaBridgeCommon.getAndroidId();
    }

    public static String getImei() {
        return LuaJavaBridgeCommon.getImei();
    }

    public static int getScreenHeight() {
        return sActivity.getResources().getDisplayMetrics().heightPixels;
    }
}
