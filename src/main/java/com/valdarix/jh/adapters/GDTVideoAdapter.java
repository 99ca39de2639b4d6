/*
 * Adapts the GDT rewarded-video SDK (RewardVideoAD) to the DAUVideoAdapter lifecycle.
 * startRequestAd reads "appid,pid" from the platform config, then builds and loads a RewardVideoAD
 * on the UI thread, and returns right away. The listener callbacks set or clear isloaded and pass
 * SDK events on through the notify methods. startShowAd and isLoaded apply the same readiness
 * test: the ad must be cached, not yet shown, and more than 1000 ms from expiry. ctx must be an
 * Activity, because every guard casts it to one.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 激励视频广告
 */

public class GDTVideoAdapter extends DAUVideoAdapter {

    /**
     * Only an initial value: log() rewrites this shared static from adPlatConfig.platId on every
     * call, so the id in the log follows the config of whichever instance logged last.
     */
    private static String TAG = "101------GDT Video ";

    /**
     * 当前配置的序号
     */
    public final static int ADPLAT_ID = 101;
    public final static int ADPLAT_ID2 = 672;

    private RewardVideoAD mRewardVideoAd;
    /**
     * Set true only in onVideoCached; cleared when a request starts, on error, on close and on
     * cache clear.
     */
    private boolean isloaded = false;
    /**
     * Wall-clock start of the current request, read back in onVideoCached only to log load
     * latency.
     */
    private long mTime;


    public GDTVideoAdapter(Context ctx, DAUVideoConfig adconfig, DAUAdPlatDistribConfig platConfig,
                           DAUVideoCoreListener coreListener) {
        super(ctx, adconfig, platConfig, coreListener);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Several callbacks return early when the Activity is gone or finishing, so no success,
     * failure or start is reported for a dead screen.
     */
    RewardVideoADListener mRewardVideoADListener = new RewardVideoADListener() {

        @Override
        public void onReward() {
            log(" onReward");
            notifyVideoRewarded("");
        }

        @Override
        public void onVideoComplete() {
            log(" onVideoComplete");
            notifyVideoCompleted();
        }

        @Override
        public void onVideoCached() {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // For example, a request started at 1000 ms and cached at 3500 ms logs 2500.
            long time = System.currentTimeMillis() - mTime;
            log(" onVideoCached 请求成功  : " + time);
            isloaded = true;

            notifyRequestAdSuccess();
        }

        @Override
        public void onError(AdError paramAdError) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            String paramCode = "paramCode : " + paramAdError.getErrorCode();
            String paramString = " paramString : " + paramAdError.getErrorMsg();
            String msg = paramCode + paramString;

            log(" 请求失败 msg : " + msg);

            notifyRequestAdFail(msg);

            isloaded = false;
        }

        @Override
        public void onADShow() {
            log(" 展示广告");
            // The log line runs before the guard, so a finishing Activity still logs the show but
            // does not report the start.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyVideoStarted();
        }

        @Override
        public void onADExpose() {
            log(" onADExpose");
        }

        @Override
        public void onADLoad() {
            log(" onADLoad");
        }

        @Override
        public void onADClose() {
            log(" 关闭广告");
            notifyCloseVideoAd();

            // After a close, isLoaded stays false until a later onVideoCached.
            isloaded = false;
        }

        @Override
        public void onADClick() {
            log(" 点击广告");
        }

    };


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared before the config is parsed, so a request rejected below also leaves the adapter
        // reporting not loaded.
        isloaded = false;
        // 此方法主要用于第三方加载数据
        String adUnitId = adPlatConfig.adIdVals;
        // "A,B" gives appid A and pid B; "A" or "A," gives one element (split drops trailing empty
        // strings) and returns false; ",B" fails the empty check below.
        String[] adIdVals = adUnitId.split(",");
        if (adIdVals.length < 2) {
            return false;
        } else {

            final String appid = adIdVals[0];
            final String pid = adIdVals[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            mTime = System.currentTimeMillis();

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new RewardVideoAD replaces any earlier one on each request; returning true
                    // only means the load was dispatched, and the outcome arrives through the
                    // listener.
                    mRewardVideoAd = new RewardVideoAD(ctx, appid, pid,
                            mRewardVideoADListener);
                    mRewardVideoAd.loadAD();
                }
            });
            return true;
        }
    }


    @Override
    public void requestTimeOut() {
    }


    @Override
    public void startShowAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    log(" startShowAd mRewardVideoAd.hasShown() : " + mRewardVideoAd.hasShown());
                    log(" startShowAd SystemClock.elapsedRealtime() : " + SystemClock.elapsedRealtime());
                    log(" startShowAd mRewardVideoAd.getExpireTimestamp() : " + mRewardVideoAd.getExpireTimestamp());
                }
                // Ready means cached, not yet shown, and current time before expiry minus 1000 ms;
                // with expiry 500000 and now 499000, 499000 >= 499000 counts as expired.
                if (mRewardVideoAd == null || !isloaded || mRewardVideoAd.hasShown()
                        || SystemClock.elapsedRealtime() >= (mRewardVideoAd
                        .getExpireTimestamp() - 1000)) {

                    // When the ad is not ready, it is reloaded instead, so this call shows
                    // nothing; with no ad object at all, nothing happens.
                    if (mRewardVideoAd != null) {
                        mRewardVideoAd.loadAD();
                    }
                } else {

                    mRewardVideoAd.showAD();
                }
            }
        });


    }

    @Override
    public boolean isLoaded() {

        if (mRewardVideoAd != null) {
            log(" startShowAd mRewardVideoAd.hasShown() : " + mRewardVideoAd.hasShown());
            log(" startShowAd SystemClock.elapsedRealtime() : " + SystemClock.elapsedRealtime());
            log(" startShowAd mRewardVideoAd.getExpireTimestamp() : " + mRewardVideoAd.getExpireTimestamp());
        }

        // The same test as startShowAd, so true here means a show issued at this moment would call
        // showAD.
        return !(mRewardVideoAd == null || !isloaded || mRewardVideoAd.hasShown()
                || SystemClock.elapsedRealtime() >= (mRewardVideoAd.getExpireTimestamp() - 1000));
    }

    @Override
    public void onFinishClearCache() {
        // Releases the ad and listener references; isLoaded returns false from now on.
        isloaded = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
        if (mRewardVideoADListener != null) {
            mRewardVideoADListener = null;
        }

    }

    private Handler mHandler = new Handler();

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------GDT Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
