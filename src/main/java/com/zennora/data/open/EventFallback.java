package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps an event that the database refused in the "__wk_backup_storage_<process>" preferences;
 * AgentUtils.prepareStorage moves it back at the next start.
 */
final class EventFallback {

    static void save(EventRecord event, Context context) {
        getPrefs(context).edit().putString(event.sequence + "_" + event.timestamp, event.toString()).commit();
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("__wk_backup_storage_" + StorageUtils.getProcessSuffix(context), Context.MODE_PRIVATE);
    }
}
