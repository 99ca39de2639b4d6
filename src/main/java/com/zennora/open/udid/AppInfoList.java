/*
 * Collection of AppInfo entries keyed by package name, plus the bookkeeping that decides whether
 * the current set was already uploaded. Sources fill it through addApp and merge, and toString and
 * fromJson give the JSON form those sources store. The tag field holds the hashCode of the app map
 * at the time of a successful upload, so any change in the entries makes isUploaded false again.
 */
package com.zennora.open.udid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppInfoList {
    public final Map<String, AppInfo> apps;
    public List<Integer> tags;
    public int tag;
    /**
     * Package names of apps exposing a udid provider that have no entry yet; addApp removes a
     * package once one is stored.
     */
    public List<String> packageNames;
    public boolean hasCorruptEntries;
    public String oldAndroidId;
    public boolean valid;
    public boolean parseFailed;

    public AppInfoList() {
        apps = new HashMap<>();
        valid = true;
    }

    public final void addApp(AppInfo app) {
        // The first entry seen for a package wins; later entries with the same package name are
        // ignored even if their fields differ.
        if (app != null && !apps.containsKey(app.packageName)) {
            apps.put(app.packageName, app);
            if (packageNames != null) {
                packageNames.remove(app.packageName);
            }
        }
    }

    public final void merge(AppInfoList appInfoList) {
        if (appInfoList != null) {
            for (AppInfo app : appInfoList.apps.values()) {
                addApp(app);
            }
            // A merged list's upload tag is kept in tags. If it equals this list's hash after the
            // merge, the merged content was already uploaded and tag is adopted. Example:
            // other.tag is 42 and the merged map hashes to 42, so tag becomes 42.
            if (appInfoList.tag != 0) {
                if (tags == null) {
                    tags = new ArrayList<Integer>();
                }
                tags.add(appInfoList.tag);
                int hashCode = hashCode();
                if (tags.contains(hashCode)) {
                    tag = hashCode;
                }
            }
        }
    }

    public final boolean isUploaded() {
        int hashCode = hashCode();
        // True when either the own tag or any collected tag matches the hash of the current
        // entries.
        return tag == hashCode || (tags != null && !tags.isEmpty() && tags.contains(hashCode));
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppInfoList)) {
            return false;
        } else {
            return apps.equals(((AppInfoList) o).apps);
        }
    }

    @Override
    public final int hashCode() {
        return apps.hashCode();
    }

    @Override
    public final String toString() {
        try {
            JSONObject object = new JSONObject();
            if (tag != 0) {
                object.put("tag", tag);
            }
            JSONArray array = new JSONArray();
            for (AppInfo app : apps.values()) {
                array.put(app.toJson());
            }
            object.put("apps", array);
            return object.toString();
        } catch (Exception e) {
            Logger2.LoggerSink.error(e);
            return null;
        }
    }

    /**
     * Invalid JSON sets parseFailed but still returns a list with whatever entries were added
     * before the failure. A missing "apps" array throws inside the try and is handled the same
     * way.
     */
    public static AppInfoList fromJson(String json, int source) {
        AppInfoList appInfoList = new AppInfoList();
        try {
            JSONObject object = new JSONObject(json);
            appInfoList.tag = object.optInt("tag");
            JSONArray array = object.optJSONArray("apps");
            for (int i = 0; i < array.length(); i++) {
                appInfoList.addApp(AppInfo.fromJsonObject(array.optJSONObject(i), source));
            }
        } catch (Exception e) {
            Logger2.LoggerSink.error(e);
            appInfoList.parseFailed = true;
        }
        return appInfoList;
    }
}
