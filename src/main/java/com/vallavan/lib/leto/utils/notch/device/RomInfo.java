package com.vallavan.lib.leto.utils.notch.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * The device's vendor ROM, told by the manufacturer and, for MIUI, its version property.
 */
public class RomInfo {
    private static String manufacturer = "";
    private static boolean miui;

    public static void load() {
        manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        miui = !TextUtils.isEmpty(SystemProp.get("ro.miui.ui.version.name"));
    }

    public static boolean isHuawei() { return manufacturer.contains("huawei"); }
    public static boolean isMiui() { return miui; }
    public static boolean isVivo() { return manufacturer.contains("vivo"); }
    public static boolean isOppo() { return manufacturer.contains("oppo"); }
    public static boolean isCutout() { return Build.VERSION.SDK_INT >= 28; }
}
