package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface DBTAFManager {
    void init(Application app);

    void onEventNextDayStartByAppsflyer(Activity act);

    void onEventDurationByAppsflyer(Context context, String eventId, String label, int ms);

    void onEventByAds(Context context, String label);

    void onPause(Activity act);

    void onResume(Activity act);
}
