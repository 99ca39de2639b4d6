package com.valdarix.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.TypeUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;

/**
 * Counts of the day per key "<adzType>_<platId>_<state>", state 0 request, 1 loaded, 2 shown,
 * 3 clicked; a platform's timesLimit "a,b,c,d" caps these four counts (0 is no cap).
 */
public class NumUtil {
    private static final String KEY_DAY = "day";
    private static NumUtil instance;

    public static synchronized NumUtil getInstance() {
        if (instance == null) {
            instance = new NumUtil();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        SharedPreferences prefs = UserApp.curApp().getSharedPreferences("DAU_NUM", Context.MODE_PRIVATE);
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        if (!today.equals(prefs.getString(KEY_DAY, ""))) {
            prefs.edit().clear().putString(KEY_DAY, today).commit();
        }
        return prefs;
    }

    public synchronized int getNumCount(String key) {
        return getPrefs().getInt(key, 0);
    }

    public synchronized void setNumCount(String key) {
        getPrefs().edit().putInt(key, getNumCount(key) + 1).commit();
    }

    public boolean canReqMaxNum(DAUAdPlatDistribConfig adPlatConfig, int adzType) {
        if (adPlatConfig.timesLimit == null) {
            return true;
        }
        String[] limits = adPlatConfig.timesLimit.split(",");
        for (int state = 0; state < limits.length && state < 4; state++) {
            int limit = TypeUtil.ObjectToIntDef(limits[state], 0);
            if (limit > 0 && getNumCount(adzType + "_" + adPlatConfig.platId + "_" + state) >= limit) {
                DAULogger.LogDByDebug("NumUtil platId " + adPlatConfig.platId + " state " + state + " reached " + limit);
                return false;
            }
        }
        return true;
    }
}
