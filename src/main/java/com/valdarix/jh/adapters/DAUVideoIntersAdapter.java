/*
 * Runs the load, retry and reload cycle for one video-interstitial platform, built on
 * DAUInterstitialAdapter and reporting to an interstitial core listener. startloadInter checks
 * NumUtil.canReqMaxNum, calls the subclass's startRequestAd and arms a 60 s watchdog that restarts
 * the load. The notify methods cancel the watchdog, report, count events in NumUtil and forward to
 * coreListener. After a failure, reloadVideoForFailed schedules another load until online retries
 * run out, then marks the adapter STATE_FAIL, which isLoadFaile exposes. Closing an ad schedules
 * an immediate reload, and all timers share one Handler bound to the constructing thread.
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
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

public abstract class DAUVideoIntersAdapter extends DAUInterstitialAdapter {
    public static int STATE_START = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    protected DAUInterstitialCoreListener coreListener;
    protected int mVideoInterState = STATE_START;
    private int DELAY_TIME = 60*1000; //默认超时60秒
    private Handler mHandler;
    private double mReqInter = 5.0; // 请求间隔时间
    private double mRetryTimes = 3.0; // 重试次数

    public abstract boolean startRequestAd();

    public abstract boolean isLoaded();

    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public DAUVideoIntersAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        super(ctx,adzConfig,adPlatConfig,coreListener);
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        this.mHandler = new Handler();


        // Positive config values replace the defaults; retries here are bounded only by
        // mRetryTimes, with no separate total-failure limit.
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
        // Same ranking value as the video adapter: (priority + percent) * 100 plus platId /
        // 1000000.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1000000.0;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }


    public double getAdPercent() {
        return adPlatConfig.percent;
    }



    /**
     * Empty defaults for subclasses that need lifecycle hooks.
     */
    public  void onResume(){}
    public  void onPause(){}

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run");
           startloadInter();
        }
    };

    public void startloadInter() {
        DAULogger.LogDByDebug("DAUVideoIntersAdapter startloadInter");

        mVideoInterState = STATE_START;
        if (canRequstAd() && startRequestAd()) {
            // A success or failure reported synchronously inside startRequestAd changes the state,
            // so the watchdog is armed only while the request is still pending.
            if (mVideoInterState == STATE_START) {
                mHandler.postDelayed(TimeDownRunnable, DELAY_TIME);
            }
            reportRequestAd();
            setNumCount(0);
        }
    }

    //时间控制，调用广告有最大次数的限制
    private boolean canRequstAd() {
        return NumUtil.getInstance().canReqMaxNum(adPlatConfig , 1);
    }

    private void setNumCount(int state) {
        // State 2 is always counted for getShowNumPercent; other states are counted only when
        // timesLimit is set and is not "0,0,0,0". For platId 7 and state 2 the key is "1_7_2".
        if ((state == 2) || (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            NumUtil.getInstance().setNumCount("1_" + adPlatConfig.platId+"_"+state);
        }
    }

    public Double getShowNumPercent() {
        DAULogger.LogDByDebug("adPlatConfig.percent : "+adPlatConfig.percent);
        // For 12 shows and percent 0.4 this returns 30.0; percent 0 gives Infinity, or NaN when
        // nothing was shown.
        return  (double)NumUtil.getInstance().getNumCount("1_" + adPlatConfig.platId+"_2") / adPlatConfig.percent;
    }

    @Override
    public void finish() {
        onFinishClearCache();

        // Only the listener is cleared; later notify calls still report and count but reach no
        // listener.
        coreListener = null;

    }


    @Override
    public void notifyRequestAdFail(String error) {
        DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdFail:"+error);
        mHandler.removeCallbacks(TimeDownRunnable);
        // ctx must be an Activity; STATE_FAIL is not set here but only once reloadVideoForFailed
        // runs out of retries.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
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
        DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdSuccess");
        mVideoInterState = STATE_SUCCESS;//加载成功
        // Clearing reloadCount gives the next failure streak the full retry budget.
        reloadCount = 0;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (coreListener != null)
        {
            coreListener.onReceiveAdSuccess(this);
        }
        reportRequestAdScucess();
        setNumCount(1);
    }

    @Override
    public void notifyShowAd() {
        DAULogger.LogD(getClass().getSimpleName()+" notifyShowAd");

        reportShowAd();

        if (coreListener != null)
        {
            coreListener.onShowAd(this);
        }
        setNumCount(2);
    }

    @Override
    public void notifyClickAd() {
        DAULogger.LogD(getClass().getSimpleName()+" notifyClickAd");

        reportClickAd();

        if (coreListener != null)
        {
            coreListener.onClickAd(this);
        }
        setNumCount(3);
    }

    @Override
    public void notifyCloseAd() {
        DAULogger.LogD(getClass().getSimpleName()+" notifyCloseAd");
        mVideoInterState = STATE_START;
        if (coreListener != null)
        {
            coreListener.onCloseAd(this);
        }
        // Posting through the handler with no delay runs the reload after the current callback
        // returns, not inside it.
        reloadVideoDelay(0);
    }

    @Override
    public boolean isLoadFaile() {
        // True only after retries are exhausted; the next startloadInter resets the state to
        // STATE_START.
        return mVideoInterState == STATE_FAIL;//加载失败
    }

    int reloadCount = 0;

    protected void reloadVideoForFailed() {
        boolean available = isNetworkAvailable(ctx);
        long delay = (long) (mReqInter * 1000);
        // reloadCount grows only while online and resets when offline or on a successful load, so
        // offline periods keep retrying every 60 s and never reach STATE_FAIL.
        if (available) { // 有网 加载广告
            delay = (long) (mReqInter * 1000);
            reloadCount++;
        } else {
            // 无网延期加载广告
            reloadCount = 0;
            delay = 60 * 1000;
        }
        // With mRetryTimes 3 while online, the first two failures (reloadCount 1 and 2) retry
        // after mReqInter seconds, and the third (reloadCount 3) stops at STATE_FAIL.
        if (reloadCount < mRetryTimes) {
            reloadVideoDelay(delay);
        } else {
            // The counter is not reset here, so later failures stay failed until a successful load
            // resets reloadCount.
            mVideoInterState = STATE_FAIL; //重试次数达到最大
        }
    }

    private void reloadVideoDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startloadInter();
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
        // Any network in the CONNECTED state counts as available; a missing manager or a null list
        // gives false.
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
