package com.zennora.data.open;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Uploads the app lists kept in the LogStore and removes them once the server has them.
 */
final class AppListUploadTask extends Task implements EventListener {
    private final LogStore logStore;
    private final Context context;

    AppListUploadTask(LogStore logStore, Context context) {
        this.logStore = logStore;
        this.context = context;
    }

    @Override
    public void onTrigger(Context context, String policy, int tag) {
        AppListUploader.getInstance().uploadAppList();
    }

    @Override
    public void run() {
        List<LogRecord> records = logStore.loadAllLogs();
        if (records.isEmpty()) {
            return;
        }
        JSONArray data = new JSONArray();
        for (LogRecord record : records) {
            try {
                data.put(new JSONObject(record.json));
            } catch (Exception e) {
                Logger2.e(e);
            }
        }
        UploadResponse<String> response = UploadApi.upload(context, data, false);
        if (response != null && response.success) {
            for (LogRecord record : records) {
                logStore.removeLog(record.key);
            }
        }
    }
}
