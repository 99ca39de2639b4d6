package com.zennora.openapi;

import android.content.Context;
import android.util.Log;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.utils.VersionUtils;

/**
 * Builder for the SDK's settings: init() fills WKCommon, then starts each module found in the
 * build through its private static init().
 */
public class WKConfig {
    private static final String[] MODULES = {"com.zennora.data.open.WKData", "com.zennora.open.udid.WKUdidAio"};
    private final WKCommon common = WKCommon.getInstance();

    private WKConfig() {
    }

    /**
     * channelKey, appSecret and salt are the AES key, the AES IV (AesCipher takes their MD5 digests) and
     * the MD5 key of the packets.
     */
    public static WKConfig build(Context context, String appId, String channelKey, String appSecret, String salt, String channel) {
        WKConfig config = new WKConfig();
        config.common.set(context, appId, channelKey, appSecret, salt, channel);
        return config;
    }

    public WKConfig setOverSea(boolean overSea) {
        common.setOverSea(overSea);
        return this;
    }

    public void init() {
        VersionUtils.checkSDKVersion(common.getApplication(), "3.1.1");
        for (String module : MODULES) {
            try {
                java.lang.reflect.Method init = Class.forName(module).getDeclaredMethod("init");
                init.setAccessible(true);
                init.invoke(null);
            } catch (Throwable t) {
                Log.w("WK", "init " + module + " failed", t);
            }
        }
    }
}
