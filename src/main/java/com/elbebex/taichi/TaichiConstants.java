package com.elbebex.taichi;

/**
 * Values the SDK reads at init.
 */
public class TaichiConstants {
    /** The host app's versionCode, read from the PackageManager by TaichiApp.init. */
    public static String APP_VERSION_CODE = "";
}
