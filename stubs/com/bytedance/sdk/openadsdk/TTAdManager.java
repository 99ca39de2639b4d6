/* Stand-in for the TT (com.bytedance.sdk.openadsdk) ad SDK, which is not served: only the members this project calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config.appId);
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.d("TTAd", "requestPermissionIfNecessary");
    }
}
