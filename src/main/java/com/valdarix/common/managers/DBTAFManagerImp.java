/*
 * Starts the AppsFlyer SDK either at once or in a deferred mode, using the flags isInitedAF,
 * isDelayDone and isAFReady inherited from DBTAFManagerCom. In deferred mode initAFSdk starts the
 * SDK but makes it wait for a customer user id, and delayDone later supplies the device id, marks
 * it ready and moves the third-party setup onto the main thread.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.UserApp;

@Keep
public class DBTAFManagerImp extends DBTAFManagerCom {


    @Override
    protected void initAFSdk(final Application application) {
        logD("AppsFlyer集成成功");
        if (isInitedAF) {
            log("已经初始化AF直接返回");
            return;
        }
        // When the delay is already over, nothing is started unless both checkAFIMEI and
        // checkPadFilter pass.
        if (checkDelayDone()) {
            if (checkAFIMEI() && checkPadFilter()) {
                logD("非延迟，直接初始化AF");
                isDelayDone = true;
                isAFReady = true;
                iniAF(application);
                initOtherSDK(application);
                uploadOnlineTime();
                logD("非延迟，直接初始化AF结束");
            }
        } else {
            isAFReady = false;
            isDelayDone = false;
            // The SDK holds back tracking until a customer id arrives, which delayDone supplies
            // through setCustomerIdAndTrack.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);//初始化等待customerUserId设置
            iniAF(application);
            logD("延迟模式初始化AF，等待延迟结束，AF才开始工作");
        }
        //在线时长上传方法
        registOnlineTimeCallback(application);
    }

    /**
     * Meant to run after the deferred branch of initAFSdk. It does nothing if either check fails,
     * so isAFReady stays false.
     */
    @Override
    protected void delayDone(Application application) {
        if (checkAFIMEI() && checkPadFilter()) {
            logD("AF延迟结束");
            AppsFlyerLib.getInstance().setCustomerIdAndTrack(UserApp.getDeviceId(false), application);
            isAFReady = true;
            logD("AF开始运行");
            initOtherSDKInMain(application);
            uploadOnlineTimeInMain();
            return;
        }
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread, while the Handler path
     * always queues it on the main looper.
     */
    private void initOtherSDKInMain(final Application application) {
        Activity topAct = UserApp.getTopAct();
        if (topAct != null) {
            topAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initOtherSDK(application);
                }
            });
        } else {
            Looper mainLooper = Looper.getMainLooper();
            Handler mHandler = new Handler(mainLooper);
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    initOtherSDK(application);
                }
            };
            mHandler.post(myRunnable);//如果不接收延迟参数，则立即执行myRunnable
        }
    }

    private static void initOtherSDK(Application application) {
        log("开始初始化第三方SDK");
    }

    /**
     * Both lifecycle hooks return early until isDelayDone is set.
     */
    @Override
    public void onPause(Activity activity) {
        if (!isDelayDone) {
            log("AF延迟没有结束onPause直接return");
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!isDelayDone) {
            log("AF延迟没有结束onResume直接return");
            return;
        }
    }
}
