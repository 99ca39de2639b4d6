/*
 * Static wrapper over the private taichi_pref SharedPreferences, holding the fetch time, previous
 * app version code, config version and experiment ids. init must run before any other method. Each
 * write goes through apply, so readers see the value at once while the disk write happens in the
 * background.
 */
package com.elbebex.taichi.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class TaichiPrefs {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("taichi_pref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Every method other than init reaches this check, so each one throws until init has
            // been called.
            throw new IllegalStateException("SharedPreferences not init");
        }
        return prefs;
    }

    public static long getLong2(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static String getString2(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static long getLastFetchTime(long def) {
        return getLong2("last_fetch_config_time", def);
    }

    public static String getPrevAppVersionCode() {
        return getString2("prev_app_version_code", "");
    }

    public static void setPrevAppVersionCode(String value) {
        putString("prev_app_version_code", value);
    }

    public static void setLastFetchTime(long value) {
        putLong("last_fetch_config_time", value);
    }

    public static void resetConfigVersion() {
        putLong("config_version", 1L);
    }

    /**
     * All four values go through one editor, so they land together in a single apply.
     */
    public static void saveExperiment(long expId, long groupId, long bucketId, long version) {
        SharedPreferences.Editor editor = edit2();
        editor.putLong("exp_id", expId);
        editor.putLong("group_id", groupId);
        editor.putLong("bucket_id", bucketId);
        editor.putLong("config_version", version);
        editor.apply();
    }

    public static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public static long getExpId() {
        // The ids default to 0 when no experiment has been saved.
        return getLong2("exp_id", 0L);
    }

    public static long getGroupId() {
        return getLong2("group_id", 0L);
    }

    public static long getBucketId() {
        return getLong2("bucket_id", 0L);
    }

    public static long getConfigVersion() {
        // Defaults to 1 when unset, matching resetConfigVersion; ConfigManager.applyResponse never
        // applies a report whose version is 1, since it requires a value above 1.
        return getLong2("config_version", 1L);
    }
}
