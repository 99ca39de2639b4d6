/*
 * Shows a splash ad through the SDK's SplashAD, which draws into rootView and reports through one
 * listener. startRequestAd checks the two comma-separated ids, converts skipOutTime from seconds
 * to milliseconds, and creates SplashAD on the UI thread. The listener turns present, no-ad, click
 * and dismiss events into the base class notifications, while isTimeOut and isFinish block reports
 * that come too late.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * gdt
 */
public class GDTSplashAdapter extends DAUSplashAdapter {
    public static final int ADPLAT_ID = 101;// 广告平台id
    public static final int ADPLAT_ID2 = 672;// 广告平台id

    private static String TAG = ADPLAT_ID  + "------GDT Splash ";

    private SplashAD mSplashAD;
    /**
     * Set by onFinishClearCache so a dismiss arriving after cleanup reports no close; reset at the
     * start of each request.
     */
    private boolean isFinish = false;

    public GDTSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener mCoreListener) {
        super(viewGroup, context, config, adPlatConfig, mCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isFinish = false;
        // Ids come as "appid,pid"; fewer than two fields, or an empty one, make the method return
        // false.
        String[] splitIds = adPlatConfig.adIdVals.split((","));
        if (splitIds.length >= 2) {
            final String appid = splitIds[0];
            final String pid = splitIds[1];

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false; // adIdVals配置错误
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // Seconds to milliseconds with truncation, e.g. a skipOutTime of 3.5 gives 3500;
            // passed as SplashAD's last argument.
            final int skipTime = new Double(adzConfig.skipOutTime * 1000.0).intValue();
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No separate load call follows; the outcome arrives through
                    // mSplashADListener.
                    mSplashAD = new SplashAD((Activity) ctx, rootView, appid, pid, mSplashADListener, skipTime);
                }
            });

            return true;
        }

        return false;
    }

    private SplashADListener mSplashADListener = new SplashADListener() {

        @Override
        public void onADPresent() {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求成功 ");
                // Success and show are reported together because the ad is already on screen when
                // this fires.
                notifyRequestAdSuccess();
                notifyShowAd();
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }

        @Override
        public void onADDismissed() {
            log("onADDismissed");
            // After cleanup the dismiss is ignored, so the close is not reported twice.
            if (!isFinish) {
                notifyCloseAd();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String errorMsg = String.format("GDT Splash fail code:%s, msg:%s",adError.getErrorCode(),adError.getErrorMsg());
                DAULogger.LogDByDebug(errorMsg);
                log("请求失败");
                notifyRequestAdFail(errorMsg);
            }
        }

        @Override
        public void onADClicked() {
            log("onADClicked");
            notifyClickAd();
        }

        @Override
        public void onADExposure() {
            log("onADExposure");
        }
    };

    @Override
    public void onFinishClearCache() {
        if (mSplashADListener != null) {
            mSplashADListener = null;
        }
        if (mSplashAD != null) {
            mSplashAD = null;
        }

        // Marks the adapter finished so onADDismissed no longer notifies.
        isFinish = true;
    }
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * 打印日志
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------GDT Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
