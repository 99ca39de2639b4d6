package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface DBTUMManager {
    void initUM(Context context, String umengId, String channel);

    void onResume(Activity act);

    void onPause(Activity act);

    void onEvent(Context context, String event_id);

    void onEvent(Context context, String event_id, String label);

    void onEvent(Context context, String event_id, int n);

    void onEvent(Context context, String event_id, String label, int n);

    void onEventDuration(Context context, String event_id, int ms);

    void onEventDuration(Context context, String event_id, String label, int ms);
}
