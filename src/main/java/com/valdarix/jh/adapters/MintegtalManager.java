/*
 * Holds one process-wide MintegtalManager that initialises the Mintegral SDK once, with the
 * appid/appkey of the first getInstance call, and reports whether that init succeeded. The static
 * counter num is incremented by the adapters on each request and read back in their log lines.
 */
package com.valdarix.jh.adapters;

import android.content.Context;

import com.valdarix.jh.utils.DAULogger;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.Map;

public class MintegtalManager {
    public static final String TAG = MintegtalManager.class.getSimpleName();

    private static int num = 0;



    private static MintegtalManager instance;

    private MintegtalManager(Context context,String appid,String appkey) {
        mintegtalManagerSDKInit(context,appid,appkey);
    }

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        MintegtalManager.num = num;
    }

    /**
     * Later calls return the existing instance and ignore their arguments, so the SDK is never
     * initialised again; a failed first init stays failed.
     */
    public static MintegtalManager getInstance(Context context, String appid, String appkey) {
        if (instance == null) {
            instance = new MintegtalManager(context, appid, appkey);
        }
        return instance;
    }

    private void mintegtalManagerSDKInit(Context context,String appid,String appkey) {
        try {
            log("appid:"+appid+" appKey:"+appkey);
            MIntegralSDK instance = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> configurationMap = instance.getMTGConfigurationMap(appid, appkey);
            instance.init(configurationMap, context);
            init = true;
            log("SDK初始化成功");
        } catch (Exception e) {
            log("SDK初始化失败："+e.getMessage());
            init = false;
        }
    }

    /**
     * Instance field initialisers run before the constructor body, so this false default does not
     * overwrite the result set during construction.
     */
    private boolean init = false;

    public boolean isInit() {
        return init;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

}
