/*
 * When an upload policy fires, reads the installed package info and saves a "$update" event if the
 * app was updated to a higher version code than the one stored earlier. The event carries package
 * and channel details. Whatever the outcome, it then stores the current version code under "ab" on
 * a background task, so the next trigger compares against it.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class UpdateTracker implements EventListener {

    private Context context;
    private volatile SharedPreferences prefs;

    public UpdateTracker(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("__wk_agent_sdk_33",
                            Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    @Override
    public void onTrigger(Context context, String hitPolicy, int launchTag) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Uses the stored context, not the context passed to onTrigger. Any failure here is
            // caught and logged, and no version is stored.
            final PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(
                    this.context.getPackageName(), 0);
            if (packageInfo != null) {
                params.put("pkg", packageInfo.packageName);
                params.put("fiTs", String.valueOf(packageInfo.firstInstallTime));
                params.put("luTs", String.valueOf(packageInfo.lastUpdateTime));
                params.put("vn", packageInfo.versionName);
                params.put("vc", String.valueOf(packageInfo.versionCode));
                // -1 means no version has been recorded yet, as on a first install.
                long lastVersionCode = getPrefs().getLong("ab", -1);
                params.put("lvc", String.valueOf(lastVersionCode));
                Pair<String, String> wkcid = SdkUtils.getChannelInfo(this.context);
                params.put("wkcid", wkcid.first);
                params.put("wktag", wkcid.second);

                long time = System.currentTimeMillis();
                String sessionId = SessionManager.getInstance().getLastSessionId();
                // Because lastVersionCode != -1 is also required, the first clause adds nothing.
                // Example: stored 5, installed 6, lastUpdateTime later than firstInstallTime gives
                // an update event. A fresh install with no stored value gives none.
                if (!(packageInfo.firstInstallTime == packageInfo.lastUpdateTime
                                && lastVersionCode == -1)
                        && packageInfo.firstInstallTime < packageInfo.lastUpdateTime
                        && lastVersionCode != -1
                        && lastVersionCode < packageInfo.versionCode) {
                    // update event
                    EventReporter.getInstance(this.context).saveEvent("$update", params, sessionId, time);
                }
                TaskRunner.execute(new Task() {
                    @Override
                    public void run() {
                        // Stored after every check, so each upgrade produces at most one event per
                        // stored version.
                        getPrefs().edit().putLong("ab", packageInfo.versionCode).commit();
                    }
                });
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }
}
