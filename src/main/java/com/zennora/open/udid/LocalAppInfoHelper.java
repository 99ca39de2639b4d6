/*
 * Builds and caches this app's own AppInfo entry, and detects when a stored list holds a different
 * aid for this package.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.text.TextUtils;

public final class LocalAppInfoHelper {

    private static volatile AppInfo cachedLocal;

    /**
     * The first call fixes appId, aid, package name and timestamp, and later calls return that
     * same instance.
     */
    public static AppInfo getLocalAppInfo(Context context) {
        if (cachedLocal != null) {
            return cachedLocal;
        } else {
            cachedLocal = new AppInfo();
            cachedLocal.appId = UdidConfig.getInstance().appId;
            cachedLocal.aid = DeviceIdUtils.getAndroidId(context);
            cachedLocal.packageName = AppUtils.getPackageName(context);
            cachedLocal.timestamp = System.currentTimeMillis();
            return cachedLocal;
        }
    }

    /**
     * A conflict needs both aid values to be non-empty and different; a missing entry or an empty
     * aid on either side counts as no conflict. Example: stored aid "a1" against current "b2"
     * gives true.
     */
    public static boolean hasConflict(Context context, AppInfoList other) {
        boolean ret = false;
        AppInfo local = getLocalAppInfo(context);
        if (local != null && other != null) {
            AppInfo existingLocal = other.apps.get(local.packageName);
            if (existingLocal != null) {
                if (!TextUtils.isEmpty(existingLocal.aid) && !TextUtils.isEmpty(local.aid)) {
                    if (!existingLocal.aid.equals(local.aid)) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

}
