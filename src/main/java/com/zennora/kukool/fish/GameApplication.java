/*
 * Sets up the app's process-wide services at startup. onCreate first finds this process's name by
 * matching its pid against the running processes. Only the process whose name equals
 * mainProcessName runs the WKConfig/WKID setup and passes the resulting device id and the channel
 * name to TaichiApp.init, along with callbacks that only log or return null. Every process then
 * configures CrashReport with channel and version, registers a foreground/background listener that
 * forwards events to Lua handles, and initialises the ad SDK, TalkingDataGA and Leto.
 */
package com.zennora.kukool.fish;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.VALDARIXConfigure;
import com.elbebex.taichi.ConfigObserver;
import com.elbebex.taichi.DeviceInfo;
import com.elbebex.taichi.ReportUploader;
import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.TaichiConstants;
import com.vallavan.lib.leto.Leto;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zennora.kukool.fish.util.AppStateMonitor;
import com.zennora.kukool.fish.util.Util;
import com.zennora.openapi.WKConfig;
import com.zennora.openapi.common.wkid.WKID;

/**
 * Flycar 应用环境类
 */
public class GameApplication extends MultiDexApplication {
	/**
	 * Compared with currentProcessName() in onCreate; only an exact match runs the WKConfig and
	 * TaichiApp block, so changing this string changes which process gets that setup.
	 */
	private final String mainProcessName = "com.fingertip.heyu";
    private static final String TAG = "cocos2d-x:GameApplication";

    /**
     * 获取当前进程名
     */
    private String currentProcessName() {
        // Starts empty so that when no running process has this pid, onCreate's equals check
        // simply fails instead of hitting a null.
        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Every entry is checked; if more than one matched the pid, the last one seen would be
        // returned.
        for (ActivityManager.RunningAppProcessInfo appInfo : mActivityManager.getRunningAppProcesses()) {
            if (appInfo.pid == pid) {
                processName = appInfo.processName;
            }
        }
        return processName;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        String cProcessName = currentProcessName();
        Util.logv(TAG, "application获取当前进程名:" + cProcessName);

        // cProcessName is never null because currentProcessName falls back to "". Any non-matching
        // process skips only this block and still runs the CrashReport, listener and SDK setup
        // below.
        if (cProcessName.equals(mainProcessName)) {
            String deviceId = "";
            // The same channel name goes to WKConfig.build and TaichiApp.init, and
            // Util.getChannelName is called again later for CrashReport and TalkingDataGA.
            String channel_code = Util.getChannelName(this);
            String channelKey = "YOUR_WK_CHANNEL_KEY";
            String appId = "YOUR_WK_APP_ID";

            String salt = "YOUR_WK_SALT";

            String appSecret = "YOUR_WK_APP_SECRET";
            // WKConfig is initialised before WKID is asked for the device id, and that id is then
            // handed to TaichiApp.init below.
            WKConfig.build(this, appId, channelKey, appSecret, salt, channel_code).setOverSea(false).init();
            WKID wkid = WKID.getInstance();
            // The id read here is passed to TaichiApp.init, so this call must stay after WKConfig init.
            deviceId = wkid.get(this);
            Util.logv(TAG, "pxl tj deviceId:" + deviceId);
            // Only logs whether the config changed; no values are reloaded here.
            ConfigObserver mTestObserver = new ConfigObserver() {
                @Override
                public void onConfigChanged(boolean isChanged) {
                    Util.logv(TAG, "pxl tj onConfigChanged:" + isChanged);
                }
            };
            // Each of the seventeen accessors returns null, so TaichiApp receives no field values
            // from this object.
            DeviceInfo mDeviceInfo = new DeviceInfo() {
                @Override
                public String a() {
                    return null;
                }

                @Override
                public String b() {
                    return null;
                }

                @Override
                public String c() {
                    return null;
                }

                @Override
                public String d() {
                    return null;
                }

                @Override
                public String e() {
                    return null;
                }

                @Override
                public String f() {
                    return null;
                }

                @Override
                public String g() {
                    return null;
                }

                @Override
                public String h() {
                    return null;
                }

                @Override
                public String i() {
                    return null;
                }

                @Override
                public String j() {
                    return null;
                }

                @Override
                public String k() {
                    return null;
                }

                @Override
                public String l() {
                    return null;
                }

                @Override
                public String m() {
                    return null;
                }

                @Override
                public String n() {
                    return null;
                }

                @Override
                public String o() {
                    return null;
                }

                @Override
                public String p() {
                    return null;
                }

                @Override
                public String q() {
                    return null;
                }
            };

            // The report string is only written to the log; nothing else is done with it here.
            ReportUploader mReportUploader = new ReportUploader() {
                @Override
                public void upload(String s) {
                    Util.logv(TAG, "pxl tj upload:" + s);
                }
            };
            // TaichiConstants.CONFIG_URL is assigned before TaichiApp.init is called, and any Exception
            // from either is caught so startup continues.
            try {
                TaichiConstants.CONFIG_URL="https://taichi-pub.51y5.net/alps/fcompb.pgs";
                TaichiApp.init(this, appId, "YOUR_TAICHI_APP_KEY", "YOUR_TAICHI_APP_SECRET",
                        deviceId, channel_code, "1", mTestObserver, mDeviceInfo, mReportUploader);

            } catch (Exception e) {
                // SDK errors are only logged
                Util.logv(TAG, "pxl tj error:" + e);
            }

        }

        //-------腾讯bugly初始化-------------------
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // Using the same channel source as TalkingDataGA keeps crash reports and analytics under
        // one channel label.
        strategy.setAppChannel(Util.getChannelName(this));  //设置渠道
        // getVersionName returns "" when the package lookup fails, so the strategy then gets an
        // empty version.
        strategy.setAppVersion(LuaJavaBridgeCommon.getVersionName(this));      //App的版本

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        //-------腾讯bugly初始化-------------------
        registerAppStateListener();

        //初始化dbt sdk start
        VALDARIXConfigure.setLogEnabled(false);
        VALDARIXConfigure.initSDK(this, "YOUR_DBT_APP_KEY");
        DbtAdSdkManager.getInstance().init(this);
        //初始化dbt sdk end


        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", Util.getChannelName(this));



        //--------初始化乐动sdk start -------------------//
        Leto.init(this);
    }

    //监听程序进入前后台广播
    public void registerAppStateListener() {
        // Called from onCreate outside the main-process check, so this listener is registered in
        // every process of the app.
        AppStateMonitor.init(this);
        AppStateMonitor.getInstance().setListener(new AppStateMonitor.Listener() {
            @Override
            public void onForeground() {
                Util.logv(TAG, "当前程序切换到前台");
                // backTime is written by LuaJavaBridgeCommon.resetBackTime; elapsed seconds use
                // integer division, e.g. currTime − backTime = 125400 ms gives 125.
                long backTime = Util.readLongSharedPreference("backTime");
                long currTime = System.currentTimeMillis();
                Util.logv(TAG, "backTime:" + backTime);
                Util.logv(TAG, "currTime:" + currTime);
                Util.logv(TAG, "mytime-backTime =" + ((currTime - backTime) / 1000));

                // The elapsed seconds reach Lua as a decimal string through the handle set by
                // initbeforeAndAfterTheBroadcast; that field holds -1 until Lua registers it.
                Util.excuteLuaFunction(LuaJavaBridgeCommon.enterForegroundEventCallback, "" + ((currTime - backTime) / 1000), false);
            }

            @Override
            public void onBackground() {
                Util.logv(TAG, "当前程序切换到后台");
                // Sends the fixed string "wwww" rather than a time, and does not write backTime;
                // that is only refreshed when Lua calls resetBackTime.
                Util.excuteLuaFunction(LuaJavaBridgeCommon.enterBackgroundEventCallback, "wwww", false);

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }





}
