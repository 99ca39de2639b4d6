package com.zennora.data.open;

import android.content.Context;

import com.zennora.openapi.common.wkid.WKID;

/**
 * The device id ("rb") that every stored or direct event carries.
 */
final class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    String getDeviceId() {
        return WKID.getInstance().get(context);
    }

    String getRb() {
        return getDeviceId();
    }
}
