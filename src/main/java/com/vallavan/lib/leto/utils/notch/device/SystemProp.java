package com.vallavan.lib.leto.utils.notch.device;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties.
 */
public class SystemProp {
    private static Method getMethod;

    public static void init() {
        if (getMethod != null) return;
        try {
            getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        } catch (Exception ignored) {
        }
    }

    public static String get(String key) {
        init();
        try {
            return getMethod == null ? "" : (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
