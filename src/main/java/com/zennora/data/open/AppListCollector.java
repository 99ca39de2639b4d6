package com.zennora.data.open;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the list of installed user apps in the LogStore as a "$applist" event.
 */
final class AppListCollector implements Runnable {
    private final Context context;
    private final LogStore logStore;

    AppListCollector(Context context, LogStore logStore) {
        this.context = context;
        this.logStore = logStore;
    }

    @Override
    public void run() {
        try {
            JSONArray apps = new JSONArray();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.put(info.packageName);
                }
            }
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("apps", apps.toString());
            EventRecord record = new EventRecord(context, "$applist", ext, System.currentTimeMillis(),
                    SeqCounter.getInstance().nextInitSeq(context), SessionManager.getInstance().getSessionId());
            logStore.saveLog(record.toString());
        } catch (Throwable e) {
            Logger2.e(e);
        } finally {
            AppListUploader.getInstance().setRecording(false);
        }
    }
}
