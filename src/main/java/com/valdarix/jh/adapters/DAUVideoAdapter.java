/*
 * Drives the load, show and reload cycle of one video ad platform on top of abstract subclass
 * hooks. startloadVideo checks NumUtil.canReqMaxNum, calls startRequestAd and arms a 60 s watchdog
 * that simply restarts the load. The subclass's callbacks land in the notify methods, which cancel
 * the watchdog, report, update per-state counters in NumUtil and forward to coreListener. Failures
 * re-enter startloadVideo through reloadVideoForFailed, with a delay chosen from the network
 * state, and closing a video starts the next load. All timers share one Handler bound to the
 * thread that constructs the adapter, and ctx must be an Activity for the failure and close paths.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    public static int STATE_START = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    protected DAUVideoCoreListener coreListener;
    protected int mVideoState = STATE_START;
    private int DELAY_TIME = 60*1000; //默认超时60秒
    private Handler mHandler;
    /**
     * Consecutive failures since the last success, compared with mMaxReqFailTimes in
     * notifyRequestAdFail.
     */
    private int mFailTime = 0;

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    public abstract boolean isLoaded();

    public abstract void onResume();

    public abstract void onPause();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public DAUVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        this.mHandler = new Handler();

        // Each config value replaces the field default only when positive, so 0 or a negative
        // value keeps the default.
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        if (adPlatConfig.retryTimes > 0) {
            mRetryTimes = adPlatConfig.retryTimes;
        }
        if (adPlatConfig.reqInter > 0) {
            mReqInter = adPlatConfig.reqInter;
        }
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public double getAdPriorityPercent() {
        // Adds priority and percent, scales the sum by 100 and appends platId as millionths, so
        // configs equal in both still differ by platId; priority 2, percent 0.3 and platId 107
        // give about 230.000107.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1000000.0;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }


    public double getAdPercent() {
        return adPlatConfig.percent;
    }


    @Override
    public boolean handle(int type) {
        // Video loading goes through startloadVideo, so handle starts nothing and returns false.
        return false;
    }

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run");
            // Runs only if neither success nor failure removed it within DELAY_TIME, and then
            // restarts the whole load.
            startloadVideo();
        }
    };

    public void startloadVideo() {
        mVideoState = STATE_START;
        // The NumUtil check comes first, so a denied request never reaches the subclass.
        if (canReaVideo() && startRequestAd()) {
            // If the subclass reported success or failure synchronously inside startRequestAd, the
            // state has already left STATE_START and no watchdog is armed.
            if (mVideoState == STATE_START) {
                mHandler.postDelayed(TimeDownRunnable, DELAY_TIME);
            }
            reportRequestAd();
            setNumCount(0);
        }
    }

    //时间控制，调用广告有最大次数的限制
    private boolean canReaVideo() {
        return NumUtil.getInstance().canReqMaxNum(adPlatConfig , 4);
    }

    private void setNumCount(int state) {
        // Show counts (state 2) are always recorded because getShowNumPercent reads them; other
        // states are recorded only when timesLimit is set and is not "0,0,0,0". For platId 7 and
        // state 2 the key is "4_7_2".
        if ((state == 2) || (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            NumUtil.getInstance().setNumCount("4_" + adPlatConfig.platId+"_"+state);
        }
    }

    public Double getShowNumPercent() {
        DAULogger.LogDByDebug("adPlatConfig.percent : "+adPlatConfig.percent);
        // Divides the recorded show count by percent, so 30 shows at percent 0.5 give 60.0; a
        // percent of 0 yields Infinity, or NaN when there are no shows.
        return  (double)NumUtil.getInstance().getNumCount("4_" + adPlatConfig.platId+"_2") / adPlatConfig.percent;
    }

    @Override
    public void finish() {
        onFinishClearCache();

        // Removing every pending runnable stops both the watchdog and any scheduled retry from
        // reloading after finish.
        mHandler.removeCallbacksAndMessages(null);
        coreListener = null;

    }

    public void notifyCallbacks() {
        if (mHandler != null) {
            // Only the watchdog is cancelled; retries already posted by reloadVideoDelay still
            // run.
            mHandler.removeCallbacks(TimeDownRunnable);
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + error);
        mVideoState = STATE_FAIL;//加载失败
        mHandler.removeCallbacks(TimeDownRunnable);
        // Retries continue while mFailTime is at most mMaxReqFailTimes, so a limit of 3 allows
        // four retries (at counts 0 to 3) before further failures stop reloading.
        if (ctx != null && !((Activity) ctx).isFinishing() && !(mFailTime > mMaxReqFailTimes)) {
            mFailTime++;
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadVideoForFailed();
                }
            });
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
        // A success restarts the failure budget; reloadCount is left as it is.
        mFailTime = 0;
        mVideoState = STATE_SUCCESS;//加载成功
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdScucess();
        setNumCount(1);
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(this);
        }
    }

    @Override
    public void notifyShowAd() {

    }

    public void notifyVideoStarted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        reportShowAd();
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }
    }

    @Override
    public void notifyClickAd() {

    }

    public void notifyVideoCompleted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoCompleted");
        reportClickAd();
        setNumCount(3);
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }

    }

    public void notifyCloseVideoAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        // Resetting the state and reloading on the UI thread prepares the next video as soon as
        // the current one closes.
        mVideoState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startloadVideo();
                }
            });
        }
    }

    public void notifyVideoRewarded(String adNetwork) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, adNetwork);
        }
    }

    private double mMaxReqFailTimes = 9999999.0; // 最大请求失败次数
    /**
     * Seconds between online retries; reloadVideoForFailed converts the value to milliseconds.
     */
    private double mReqInter = 5.0; // 请求间隔时间
    private double mRetryTimes = 5.0; // 重试次数

    int reloadCount = 0;

    private void reloadVideoForFailed() {
        boolean available = isNetworkAvailable(ctx);
        long delay = (long) (mReqInter * 1000);
        // With the defaults (5 s, 5 retries), online failures wait 5000 ms while reloadCount goes
        // from 1 to 5; the next failure resets it to 0 and waits 60000 ms, and then the cycle
        // repeats. Stopping is left to the mFailTime check in notifyRequestAdFail.
        if (available && reloadCount < mRetryTimes) { // 有网 加载广告
            delay = (long) (mReqInter * 1000);
            reloadCount++;
        } else {
            // 无网或重试次数用尽，延期加载广告
            reloadCount = 0;
            delay = 60 * 1000;
        }
        reloadVideoDelay(delay);
    }

    private void reloadVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startloadVideo();
            }
        }, delay);
    }

    /**
     * 检查当前网络是否可用
     *
     * @param context
     * @return
     */
    private static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
        // a null list gives false.
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {

            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    NetworkInfo.State state = networkInfos[i].getState();
                    if (NetworkInfo.State.CONNECTED == state) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
