package com.elbebex.taichi;

/**
 * Values the SDK reads at init.
 */
public class TaichiConstants {
    /** URL of the remote-config server that the fetch posts to; the app sets it before init. */
    public static String CONFIG_URL;

    /** The host app's versionCode, read from the PackageManager by TaichiApp.init. */
    public static String APP_VERSION_CODE = "";
}
