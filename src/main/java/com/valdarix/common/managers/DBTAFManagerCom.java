package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.DBTConstant;
import com.valdarix.common.UserApp;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTOnlineTimeCallback;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the AppsFlyer manager. The dev key ("afKey") and the delay ("afDelayTime", seconds of
 * online time before AppsFlyer may track; 0 or absent means none) come from valdarix.config.
 * Without a dev key AppsFlyer is never started. Events reach AppsFlyer only once it is ready.
 */
@Keep
public abstract class DBTAFManagerCom implements DBTAFManager {
    private static final String TAG = "DBT-AppsFlyerManager";
    private static final String DAY_START_KEY = "dbt_af_user_%d_day_start_key";

    protected boolean isInitedAF = false;
    protected boolean isDelayDone = false;
    protected boolean isAFReady = false;
    protected Application app;

    @Override
    public void init(Application app) {
        this.app = app;
        initAFSdk(app);
    }

    protected abstract void initAFSdk(Application application);

    protected abstract void delayDone(Application application);

    protected void logD(String msg) {
        UserApp.LogD(TAG, msg);
    }

    protected static void log(String msg) {
        UserApp.LogD(TAG, msg);
    }

    protected int getDelaySeconds() {
        return TypeUtil.ObjectToIntDef(DBTConstant.getValue("afDelayTime"), 0);
    }

    /** True once the stored online time has reached the delay. */
    protected boolean checkDelayDone() {
        return DBTOnlineTimeAgent.instance().getLiveTimeSp() >= getDelaySeconds();
    }

    /** On a domestic channel AppsFlyer needs the IMEI; it is handed on when present. */
    protected boolean checkAFIMEI() {
        if (UserApp.isForeignChannel(app)) {
            return true;
        }
        String imei = UserApp.getIMEI();
        if (TextUtils.isEmpty(imei)) {
            logD("没有IMEI，不启动AF");
            return false;
        }
        AppsFlyerLib.getInstance().setImeiData(imei);
        return true;
    }

    /** Tablets are left out of AppsFlyer tracking. */
    protected boolean checkPadFilter() {
        int size = app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            logD("平板设备，不启动AF");
            return false;
        }
        return true;
    }

    protected void iniAF(Application application) {
        String afKey = DBTConstant.getValue("afKey");
        if (TextUtils.isEmpty(afKey)) {
            logD("没有配置afKey，不启动AF");
            return;
        }
        AppsFlyerLib.getInstance().init(afKey, null, application);
        AppsFlyerLib.getInstance().startTracking(application);
        isInitedAF = true;
    }

    /** Reports the stored online time to AppsFlyer. */
    protected void uploadOnlineTime() {
        Map<String, Object> values = new HashMap<>();
        values.put("time", DBTOnlineTimeAgent.instance().getLiveTimeSp());
        trackEvent(app, "online_time", values);
    }

    protected void uploadOnlineTimeInMain() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                uploadOnlineTime();
            }
        });
    }

    /**
     * On each online-time tick: ends the delay once the online time reaches it (and reports that to
     * the install server), else reports the online time while AppsFlyer is ready.
     */
    protected void registOnlineTimeCallback(final Application application) {
        DBTOnlineTimeAgent.instance().addTimeCallbck(new DBTOnlineTimeCallback() {
            @Override
            public void onLiveTimeSave(long liveTime, int dTime) {
                if (!isDelayDone) {
                    if (liveTime >= getDelaySeconds()) {
                        isDelayDone = true;
                        logD("AF延迟时间到:" + liveTime);
                        delayDone(application);
                        BaseActivityHelper.uploadDownAndOpenInThreadDelay(application, "afdelay_" + getDelaySeconds());
                    }
                } else if (isAFReady) {
                    uploadOnlineTime();
                }
            }
        });
    }

    protected void trackEvent(Context ctx, String event, Map<String, Object> values) {
        if (!isInitedAF || !isAFReady) {
            log("AF未就绪，不上报:" + event);
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(ctx, event, values);
    }

    @Override
    public void onEventNextDayStartByAppsflyer(Activity act) {
        if (!isInitedAF || !isAFReady) {
            return;
        }
        int day = BaseActivityHelper.getLauncherDays(act);
        String key = String.format(Locale.ENGLISH, DAY_START_KEY, day);
        if (!SharedPreferencesUtil.getBoolean(act, key, false)) {
            trackEvent(act, String.format(Locale.ENGLISH, "day_%d_start", day), null);
            SharedPreferencesUtil.setBoolean(act, key, true);
        }
    }

    @Override
    public void onEventDurationByAppsflyer(Context context, String eventId, String label, int ms) {
        Map<String, Object> values = new HashMap<>();
        values.put(label, ms);
        trackEvent(context, eventId, values);
    }

    @Override
    public void onEventByAds(Context context, String label) {
        trackEvent(context, label, null);
    }
}
