/*
 * Implements DBTUMManager by writing each call and its arguments to the debug log, with no further
 * effect. DBTClient.getManager falls back to this class for DBTUMManager.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTUMManagerTest implements DBTUMManager {

    @Override
    public void initUM(Context context, String umengId, String channel) {
        // Only umengId is logged, and channel is not used.
        UserApp.LogD("DBTUMManagerTest initUMeng umengId:" + umengId);

    }

    @Override
    public void onResume(Activity act) {
        UserApp.LogD("DBTUMManagerTest onResume");

    }

    @Override
    public void onPause(Activity act) {
        UserApp.LogD("DBTUMManagerTest onPause");

    }

    @Override
    public void onEvent(Context context, String event_id, String label) {
        UserApp.LogD("DBTUMManagerTest onEnvent:"+"event_id="+ event_id + " "+"label=" + label);
    }

    @Override
    public void onEvent(Context context, String event_id, int n) {
        UserApp.LogD("DBTUMManagerTest onEvent:"+"event_id="+event_id + " "+"n=" + n);
    }

    @Override
    public void onEvent(Context context, String event_id) {
        UserApp.LogD("DBTUMManagerTest onEvent:"+"event_id="+event_id );
    }

    /**
     * For event_id "open", label "home" and n 2, this logs "DBTUMManagerTest onEvent:event_id=open
     * label=home n=2".
     */
    @Override
    public void onEvent(Context context, String event_id, String label, int n) {
        UserApp.LogD("DBTUMManagerTest onEvent:"+"event_id="+event_id + " "+"label=" + label + " "+"n=" + n);
    }

    @Override
    public void onEventDuration(Context context, String event_id, int ms) {
        UserApp.LogD("DBTUMManagerTest onEventDuration:"+"event_id="+event_id + " "+"ms=" + ms);
    }

    /**
     * ms is logged as given and is not converted or checked.
     */
    @Override
    public void onEventDuration(Context context, String event_id, String label, int ms) {
        UserApp.LogD("DBTUMManagerTest onEventDuration:"+"event_id="+event_id + " "+"label=" + label + " "+"ms=" + ms);
    }

}
