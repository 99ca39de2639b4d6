package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AgentUtils {

    private static volatile String processName;

    /**
     * The main process is the one named after the package. The name is looked up once.
     */
    static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        if (processName == null) {
            try {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        processName = process.processName;
                    }
                }
            } catch (Throwable e) {
                Logger2.e(e);
            }
        }
        return context.getPackageName().equals(processName);
    }

    static boolean hasMultiProcessService(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, WKDataMultiprocessService.class), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Moves the events that EventFallback kept in preferences back into the database.
     */
    static void prepareStorage(final Context context) {
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                SharedPreferences backup = EventFallback.getPrefs(context);
                List<EventRecord> events = new ArrayList<EventRecord>();
                for (Object json : backup.getAll().values()) {
                    if (json instanceof String) {
                        events.add(new EventRecord((String) json));
                    }
                }
                if (!events.isEmpty() && EventStore2.getInstance().saveEvents(context, events)) {
                    backup.edit().clear().commit();
                }
            }
        });
    }

    /**
     * Ids starting with '$' are the SDK's own; a user id is moved out of that space.
     */
    static String normalizeFunId(String funId) {
        return funId.startsWith("$") ? "_" + funId.substring(1) : funId;
    }

    static void addCommonFields(Map<String, String> fields, SessionManager session) {
        String userId = session.getUserId();
        if (!TextUtils.isEmpty(userId) && !fields.containsKey("$uid")) {
            fields.put("$uid", userId);
        }
        if (!TextUtils.isEmpty(ReportStrategy.appDeviceId)) {
            fields.put("$adid", ReportStrategy.appDeviceId);
        }
    }
}
