/*
 * Value record for one app's identity entry: app id, aid, package name, timestamp and a source
 * code saying where it was read. It converts to and from a JSON object with keys appId, aid, pkg,
 * source and ts. Equality and hashing use only the three identity strings, so entries that differ
 * just in timestamp or source count as equal.
 */
package com.zennora.open.udid;

import android.text.TextUtils;

import org.json.JSONObject;

public final class AppInfo {
    public String appId;
    public String aid;
    public String packageName;
    public long timestamp;
    public int source;

    @Override
    public final int hashCode() {
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (aid != null ? aid.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof AppInfo) {
            AppInfo app = (AppInfo) o;
            return (packageName == null ? app.packageName == null : packageName.equals(app.packageName))
                    && (appId == null ? app.appId == null : appId.equals(app.appId))
                    && (aid == null ? app.aid == null : aid.equals(app.aid));
        } else {
            return false;
        }
    }

    /**
     * Null strings are left out of the JSON, while source and ts are always written; a JSON
     * failure is logged and the partial object is returned.
     */
    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (appId != null) {
                object.put("appId", appId);
            }
            if (aid != null) {
                object.put("aid", aid);
            }
            if (packageName != null) {
                object.put("pkg", packageName);
            }
            object.put("source", source);
            object.put("ts", timestamp);
        } catch (Exception e) {
            Logger2.LoggerSink.error(e);
        }
        return object;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }

    /**
     * Returns null for an empty string or unparsable JSON; a parsed entry is always tagged as
     * coming from a content provider.
     */
    public static AppInfo parse(String str) {
        AppInfo appInfo = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                appInfo = AppInfo.fromJsonObject(new JSONObject(str), WKUdid.SOURCE_CONTENT_PROVIDER);
            } catch (Exception e) {
                Logger2.LoggerSink.error(e);
            }
        }
        return appInfo;
    }

    /**
     * optString yields an empty string, not null, for a missing key, and optLong yields 0 for a
     * missing ts; source is never read from the JSON but taken from the caller.
     */
    public static AppInfo fromJsonObject(JSONObject object, int source) {
        AppInfo app = null;
        if (object != null) {
            app = new AppInfo();
            app.appId = object.optString("appId");
            app.aid = object.optString("aid");
            app.packageName = object.optString("pkg");
            app.timestamp = object.optLong("ts");
            app.source = source;
        }
        return app;
    }
}
