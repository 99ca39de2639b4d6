/*
 * Stores the AppInfoList as plain JSON under the key udid_info in private preferences. It is the
 * first source to load and adds this app's own entry. If the stored entry for this package has a
 * different aid, the stored list is erased and its old aid recorded on the list instead of being
 * merged. The loaded list is kept so save can skip unchanged writes.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPreferencesSource implements AppInfoSource {

    private final Context context;
    private SharedPreferences prefs;

    public SharedPreferencesSource(Context context) {
        this.context = context;
    }

    @Override
    public final void load(AppInfoList appInfoList) {
        AppInfo myApp = LocalAppInfoHelper.getLocalAppInfo(context);
        // Adding the local entry first makes it win over any stored entry for the same package,
        // since addApp keeps the first one.
        appInfoList.addApp(myApp);
        String udidInfoJson = getPrefs(context).getString("udid_info", null);
        if (!TextUtils.isEmpty(udidInfoJson)) {
            cachedAppInfo = AppInfoList.fromJson(udidInfoJson, WKUdid.SOURCE_SP);
            // On conflict the stored data is dropped entirely, and the previous aid is passed on
            // through oldAndroidId.
            if (LocalAppInfoHelper.hasConflict(context, cachedAppInfo)) {
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.remove("udid_info");
                editor.commit();

                AppInfo oldLocalAppInfo = cachedAppInfo.apps.get(myApp.packageName);
                if (oldLocalAppInfo != null) {
                    appInfoList.oldAndroidId = oldLocalAppInfo.aid;
                    Logger2.debug("onAndroidIdChanged: new = %s, old = %s", myApp.aid, oldLocalAppInfo.aid);
                }
            } else {
                appInfoList.merge(cachedAppInfo);
            }
        }
    }

    @Override
    public final void save(AppInfoList appInfoList) {
        if (appInfoList != null) {
            // Same write test as the external-storage source: write if nothing was loaded, the
            // entries changed, or the loaded tag differs from the current hash. commit writes
            // synchronously.
            if (cachedAppInfo == null || !cachedAppInfo.equals(appInfoList) || cachedAppInfo.tag != appInfoList.hashCode()) {
                String json = appInfoList.toString();
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putString("udid_info", json);
                editor.commit();
            }
        }
    }

    private AppInfoList cachedAppInfo;

    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("wk_u0d2i2d5", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
