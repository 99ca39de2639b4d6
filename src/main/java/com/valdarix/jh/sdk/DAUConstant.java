package com.valdarix.jh.sdk;

import android.content.Context;
import android.os.Build;

import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;

/**
 * Ad types, and the ad report: setParam fills the device and app values that every report query
 * carries, and reportSever sends a query to the report server.
 */
public class DAUConstant {
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_NATIVE = 3;
    public static final int ADS_TYPE_VIDEO = 4;

    /** The ad report server. */
    private static final String reportUrl = "http://adrpt.example/adReport.do";

    private static DAUConstant instance;

    public String appVer = "";
    public String osVer = "";
    public String appId = "";
    public String pkg = "";
    public String chnl = "";
    public String deviceId = "";
    public String isbroken = "0";
    public String moreParam = "";
    public String upVer = "2.0";

    public static synchronized DAUConstant getInstance() {
        if (instance == null) {
            instance = new DAUConstant();
        }
        return instance;
    }

    public void setParam() {
        Context context = UserApp.curApp();
        appVer = ClassUtil.toURLEncoded(UserApp.getVersionName(context));
        osVer = ClassUtil.toURLEncoded(Build.VERSION.RELEASE);
        appId = ClassUtil.toURLEncoded(DAUAdzManager.getInstance().appId);
        pkg = UserApp.getAppPkgName(context);
        chnl = ClassUtil.toURLEncoded(UserApp.getAppChannel());
        deviceId = ClassUtil.toURLEncoded(UserApp.getDeviceId(false));
        isbroken = UserApp.isRootSystem() ? "1" : "0";
        moreParam = "&deviceModel=" + ClassUtil.toURLEncoded(UserApp.getMode());
    }

    public void reportSever(String param) {
        DAULogger.LogDByDebug("reportSever " + param);
        DAUAdzManager.getInstance().addRequest(new StringRequest(reportUrl + "?" + param, null, null));
    }
}
