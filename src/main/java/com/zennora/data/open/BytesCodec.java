package com.zennora.data.open;

/**
 * Switches and intervals of the data module; the intervals follow ReportStrategy's mode.
 */
public final class BytesCodec {
    /** true: ping the foreign DNS servers */
    public static boolean onlineStatusConfig = false;
    public static boolean appListEnabled = true;
    public static boolean appListSuppressed = false;
    public static boolean wifiInfoEnabled = true;
    public static boolean dcdauEnabled = true;
    public static boolean sendDirectly = false;
    /** 2: retries after an unknown host keep the normal host */
    public static int serverMode = 0;

    static long getDefaultMaxDelay() {
        return ReportStrategy.getUploadInterval();
    }

    static long getHighPerformanceMaxDelay() {
        return ReportStrategy.getMaxAge();
    }

    static long getDcdauMaxDelay() {
        return ReportStrategy.getUploadInterval();
    }

    static long getSessionTimeout() {
        return ReportStrategy.getSessionInterval();
    }

    static int getBackgroundThreshold() {
        return ReportStrategy.getMaxRecords();
    }

    static long expireTimeAfter(int count) {
        return ReportStrategy.getDeadline(count);
    }
}
