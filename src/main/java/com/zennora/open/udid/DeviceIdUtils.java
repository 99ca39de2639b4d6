package com.zennora.open.udid;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
