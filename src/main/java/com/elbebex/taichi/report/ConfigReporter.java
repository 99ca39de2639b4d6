package com.elbebex.taichi.report;

import android.content.Context;

import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.codec.JsonFormatter;
import com.elbebex.taichi.log.AppLog;
import com.elbebex.taichi.proto.StatusProto;

/**
 * Hands each newly stored config version, as JSON, to the app's uploader.
 */
public class ConfigReporter {
    private static final ConfigReporter INSTANCE = new ConfigReporter();

    public static ConfigReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(StatusProto.StatusReport report) {
        String json = JsonFormatter.toJson(report);
        AppLog.i("report: " + json);
        if (TaichiApp.uploader != null) {
            TaichiApp.uploader.upload(json);
        }
    }
}
