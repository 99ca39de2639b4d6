/*
 * Holds process-wide static settings for collection, upload and logging. applyMode switches
 * between four preset modes, each setting the flags, SdkConfig.threshold and a log tree. The
 * getters turn shortIntervals into millisecond durations and limits for the rest of the package.
 * All of this state is static and shared by every caller.
 */
package com.zennora.data.open;

import android.annotation.SuppressLint;
import android.content.Context;

public class ReportStrategy {

    /**
     * In this file these three flags are set only by applyMode, so they have no value of their own
     * until a mode is applied.
     */
    static boolean enableCollect;
    static boolean enableUpload;
    static boolean enableRetry;
    public static String appDeviceId;
    public static int level;
    @SuppressLint("WrongConstant")
    static int currentMode;
    private static boolean shortIntervals;
    public static boolean debugEnabled;
    public static boolean eventEnabled;
    public static boolean overseas;
    public static boolean unusedFlag;
    public static boolean highPrivacy;
    private static long customTimeout;
    public static boolean unusedFlagM;

    static {
        level = 0;
        // -1 matches none of the modes, so the first applyMode call always applies its mode.
        currentMode = -1;
        shortIntervals = false;
        appDeviceId = null;
        debugEnabled = false;
        eventEnabled = true;
        overseas = false;
        unusedFlag = true;
        highPrivacy = false;
        unusedFlagM = false;
        // -1 means getMaxAge falls back to its built-in defaults.
        customTimeout = -1;

    }

    static void applyMode(int mode, Context ctx) {
        // Repeating the current mode does nothing, so no extra trees are planted.
        if (currentMode != mode) {
            Logger2.uprootAll();

            switch (mode) {
                // Mode 0 uses long intervals, collects, uploads and retries, and sets the
                // threshold to 10000.
                case 0:
                    level = 0;
                    shortIntervals = false;
                    debugEnabled = false;
                    enableCollect = true;
                    enableUpload = true;
                    enableRetry = true;
                    SdkConfig.threshold = 10000;
                    Logger2.plant(new WarnLogTree());
                    break;
                // Mode 1 turns on debug logging and turns off collection, upload and retry.
                case 1:
                    level = 1;
                    shortIntervals = false;
                    debugEnabled = true;
                    enableCollect = false;
                    enableUpload = false;
                    enableRetry = false;
                    SdkConfig.threshold = 1000;
                    Logger2.plant(new WkLogTree("WKData"));

                    break;
                // Mode 2 uses short intervals with collection, upload and retry all on.
                case 2:
                    level = 1;
                    shortIntervals = true;
                    debugEnabled = false;
                    enableCollect = true;
                    enableUpload = true;
                    enableRetry = true;
                    SdkConfig.threshold = 1000;
                    Logger2.plant(new TaggedLogcatTree());
                    break;
                // Mode 3 uses short intervals, sets level 2, and uploads and retries without
                // collecting.
                case 3:
                    level = 2;
                    shortIntervals = true;
                    debugEnabled = false;
                    enableCollect = false;
                    enableUpload = true;
                    enableRetry = true;
                    SdkConfig.threshold = 1000;
                    Logger2.plant(new TaggedLogcatTree());
                    break;
                // Any other value changes no flag, but still plants a LogRecorder and becomes
                // currentMode.
                default:
                    break;
            }

            // Each applied mode plants a LogRecorder in addition to its own tree.
            LogRecorder lr = new LogRecorder(ctx);
            Logger2.plant(lr);
            currentMode = mode;
        }

    }

    /**
     * The interval getters return either the short or the long value: here 30 seconds or 15
     * minutes.
     */
    public static long getSessionInterval() {
        return shortIntervals ? 30000 : 900000;

    }

    public static long getPollInterval() {
        return shortIntervals ? 2000 : 60000;
    }

    public static long getUploadInterval() {
        return shortIntervals ? 60000 : 1800000;
    }

    /**
     * Retention is 15 minutes with short intervals, or 7 days otherwise.
     */
    public static long getRetention() {
        return shortIntervals ? 900000 : 604800000;
    }

    /**
     * The retry interval is 2 minutes with short intervals, or 7 days otherwise.
     */
    public static long getRetryInterval() {
        return shortIntervals ? 120000 : 604800000;
    }

    // Offset counts minutes with short intervals, hours otherwise
    public static long getDeadline(int max) {
        long deadline = System.currentTimeMillis();
        // For example, max 3 gives 180000 ms with short intervals and 10800000 ms otherwise.
        long deadlineOffset = shortIntervals ? max * 60 * 1000 : max * 60 * 60 * 1000;
        return deadline + deadlineOffset;
    }

    public static long getMaxAge() {
        if (customTimeout == -1) {
            return shortIntervals ? 5000 : 30000;
        } else {
            return customTimeout;
        }
    }

    public static int getMaxRecords() {
        // Allows 30 records with short intervals, or 2 otherwise.
        return shortIntervals ? 30 : 2;
    }

}
