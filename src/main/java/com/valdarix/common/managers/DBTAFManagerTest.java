/*
 * Implements DBTAFManager by only writing each call and its arguments to the debug log.
 * DBTClient.getManager builds this class when nothing is cached for DBTAFManager, because its name
 * is the interface name plus "Test".
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTAFManagerTest implements DBTAFManager {

    @Override
    public void init(Application app) {
        UserApp.LogD("DBTAFManagerTest init");
    }


    @Override
    public void onEventNextDayStartByAppsflyer(Activity act) {
        UserApp.LogD("DBTAFManagerTest onEventNextDayStartByAppsflyer");
    }

    /**
     * The arguments are joined with slashes, so eventId "lv", label "x" and ms 500 log "lv/x/500".
     */
    @Override
    public void onEventDurationByAppsflyer(Context context, String eventId, String label, int ms) {
        UserApp.LogD("DBTAFManagerTest onEventDurationByAppsflyer event_id/label/ms:" + eventId + "/" + label + "/" + ms);
    }

    @Override
    public void onEventByAds(Context context, String label) {
        UserApp.LogD("DBTAFManagerTest onEventByAds label：" + label);
    }

    @Override
    public void onPause(Activity act) {
        UserApp.LogD("DBTAFManagerTest onPause");
    }

    @Override
    public void onResume(Activity act) {
        UserApp.LogD("DBTAFManagerTest onResume");
    }
}
