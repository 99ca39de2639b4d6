/*
 * Static switches for what the SDK may gather. Location permission is allowed by default, while
 * IMEI and traffic saver are off. setHighPrivacy writes directly to ReportStrategy.highPrivacy
 * instead of a field of this class.
 */
package com.zennora.data.open;

public class WKDataConfig {

    private static boolean locationPermissionAllowed = true;
    private static boolean alwaysGetImei = false;
    private static boolean trafficSaver = false;


    public static void allowGrantLocationPermission(boolean allow) {
        locationPermissionAllowed = allow;
    }

    public static boolean isAllowGrantLocationPermission() {
        return locationPermissionAllowed;
    }

    public static boolean isAlwaysGetImei() {
        return alwaysGetImei;
    }

    public static void setAlwaysGetImei(boolean alwaysGetIMEI) {
        WKDataConfig.alwaysGetImei = alwaysGetIMEI;
    }

    public static void setHighPrivacy(boolean highPrivacy) {
        ReportStrategy.highPrivacy = highPrivacy;
    }

    public static boolean isTrafficSaver() {
        return trafficSaver;
    }

    public static void setTrafficSaver(boolean trafficSaver) {
        WKDataConfig.trafficSaver = trafficSaver;
    }
}
