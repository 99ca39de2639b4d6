package com.elbebex.taichi;

import android.content.Context;

/**
 * The SDK's entry points under the names the app calls; the work is done by TaichiApp.
 */
public class b_2 {
    /**
     * Starts the SDK: loads the stored config, then fetches the current one in the background.
     */
    public static void a(Context context, String appId, String appKey, String appSecret,
                         String deviceId, String channel, String pid,
                         com.elbebex.taichi.e.a observer, com.elbebex.taichi.g.a deviceInfo,
                         com.elbebex.taichi.f.b uploader) {
        TaichiApp.init(context, appId, appKey, appSecret, deviceId, channel, pid, observer,
                deviceInfo, uploader);
    }

    /**
     * Returns the config value stored under key, or def when there is none.
     */
    public static String a(String key, String def) {
        return TaichiApp.getString(key, def);
    }
}
