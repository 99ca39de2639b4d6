/*
 * Keeps the current experiment ids and config map in memory and applies config responses. The
 * constructor initializes TaichiPrefs, which every other prefs call needs. refresh copies the
 * stored ids into fields and reloads configs from ConfigStore. applyResponse writes items to the
 * database and, when the version changed, stores the new ids and reports them.
 */
package com.elbebex.taichi.storage;

import android.content.Context;

import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.TaichiConstants;
import com.elbebex.taichi.log.AppLog;
import com.elbebex.taichi.model.ConfigEntry;
import com.elbebex.taichi.proto.StatusProto;
import com.elbebex.taichi.report.ConfigReporter;

import java.util.List;
import java.util.Map;

public class ConfigManager {
    private static volatile ConfigManager instance = null;
    private ConfigStore store;

    private long configVersion;
    private long expId;
    private long groupId;
    private long bucketId;
    public Map<String, ConfigEntry> configs;

    private ConfigManager(Context context) {
        store = ConfigStore.getInstance(context);

        TaichiPrefs.init(context);
    }

    public void refresh() {
        loadPrefs();
        configs = loadAll();
    }

    public void loadPrefs() {
        expId = TaichiPrefs.getExpId();
        groupId = TaichiPrefs.getGroupId();
        bucketId = TaichiPrefs.getBucketId();
        configVersion = TaichiPrefs.getConfigVersion();

        AppLog.i("ExpID=%s GroupID=%s BucketID=%s ConfigVersion=%s", expId, groupId, bucketId, configVersion);
    }

    public void reset() {
        // Only the version is reset, in memory and in prefs; the ids stay, and the next report
        // with a version above 1 counts as new.
        this.configVersion = 1L;
        TaichiPrefs.setPrevAppVersionCode(TaichiConstants.APP_VERSION_CODE);
        TaichiPrefs.resetConfigVersion();
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized(ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }

        return instance;
    }

    public int applyResponse(StatusProto.StatusReport report) {
        int result = 0;
        // A report is only applied when getStartTime, used as the version, is above 1, which is
        // the value reset() and TaichiPrefs default to.
        if (report != null && report.getStartTime() > 1) {
            List<StatusProto.StatusReport.StatusItem> items = report.getItemsList();

            // With no items, ret stays true, so a new version is still saved and reported.
            boolean ret = true;
            if (items != null && !items.isEmpty()) {
                boolean isAll = report.isEnabled();
                //isAll: clear all data before insert
                ret = store.replaceAll(isAll, items);
            }
            //Config Same return
            long version = report.getStartTime();
            if (TaichiPrefs.getConfigVersion() != version && ret) {
                long oldExpID = expId;

                //保存AB标记
                TaichiPrefs.saveExperiment(report.getEndTime(),
                        report.getDuration(), report.getCount(), report.getStartTime());

                //上报AB标记
                ConfigReporter.getInstance(TaichiApp.context).report(report);

                // oldExpID is the field from the last loadPrefs, not the value just saved. For
                // example, a cached 5 and a getEndTime of 7 return 3, and an equal id returns 1.
                // An unchanged version or a failed save returns 0.
                result = (oldExpID != report.getEndTime()) ? 3 : 1;
            }
        }

        return result;
    }

    public Map<String, ConfigEntry> loadAll() {
        Map<String, ConfigEntry> data = store.loadAll();
        AppLog.d("TCStoreManager getAllData=%s", data == null ? "" : data.size());
        return data;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getConfigVersion() {
        return configVersion;
    }

    public long getExpId() {
        return expId;
    }

    public long getBucketId() {
        return bucketId;
    }
}
