/*
 * Logs the id given to initBugly. DBTClient.getManager falls back to this class for
 * DBTBuglyManager.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTBuglyManagerTest implements DBTBuglyManager {

    @Override
    public void initBugly(Context context, String buglyId) {
        UserApp.LogD("DBTBuglyManagerTest initBugly buglyId:" + buglyId);
    }
}
