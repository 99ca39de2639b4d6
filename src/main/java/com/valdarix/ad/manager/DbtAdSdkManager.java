/*
 * Acts as a single shared point between game code and DAUAdzManager for splash, banner,
 * interstitial and rewarded-video ads. Game code registers its own listeners through the setters,
 * and the internal listener fields are handed to DAUAdzManager so that each ad event is logged and
 * then passed on to the game listener when one is set. Several flags tie the formats together:
 * isInterVideoShow blocks interstitials while an interstitial or video is on screen and for one
 * second after it closes, lastShowTime enforces a configured gap between interstitials, and
 * isShowInsert keeps the banner hidden during an interstitial on the isOppoProject channel.
 * init(Application) should run first so the manager is set up and activity pause and resume reach
 * it, and initInterstital supplies the context and game name that the analytics calls use.
 */
package com.valdarix.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AdsAnalytics;
import com.valdarix.common.utils.TypeUtil;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

/***
 *
 * 广告sdk调用类
 */
public class DbtAdSdkManager {

    /**
     * Prefixed to every message written through Log.
     */
    private static String TAG = DbtAdSdkManager.class.getSimpleName();
    /**
     * Assigned only in initInterstital and read by the AdsAnalytics calls and the interstitial
     * show callback, so it stays null until that method runs.
     */
    private Context mContext;
    private DAUSplashListener mDAUSplashListener;
    private DAUVideoListener mDAUVideoListener;

    // 视频是否已发放奖励
    private boolean isVideoReward = false;
    // 是否展示banner
    private boolean isShowBanner = false;
    // 是否高内存渠道
    private boolean isHighMemorySDK = false;
    /**
     * True only while a ready interstitial is being shown on the isOppoProject channel;
     * showBannerView checks it so the banner stays hidden behind the interstitial.
     */
    private boolean isShowInsert = false;
    private DAUBannerListener mBannerAdsListener;
    private DAUInterstitialListener mIntersAdsListener;
    /**
     * Guards initAds(Context); once set, a further call to that method finishes the calling
     * activity.
     */
    private boolean isAdsManagerInit = false;
    /**
     * Set when an interstitial or video starts showing and cleared one second after it closes;
     * while true, showInterstitalView shows nothing.
     */
    private boolean isInterVideoShow = false;
    private String mGameName;

    private static DbtAdSdkManager instance;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static DbtAdSdkManager getInstance() {
        if (instance == null) {
            synchronized (DbtAdSdkManager.class) {
                if (instance == null) {
                    instance = new DbtAdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Routes the message through DAULogger with TAG in front, so output appears only in whatever
     * debug mode that logger checks.
     */
    private void Log(String content) {
        DAULogger.LogDByDebug(TAG + content);
    }

    /***
     * 初始化广告
     */
    public void init(Application application) {
        // The manager is initialised before the lifecycle hooks are registered, so every forwarded
        // pause or resume reaches a manager that is already set up.
        initAds(application);
        this.registerActivityStates(application);
    }

    public void initAds(Application application) {
        Log(" initAds Application");
        // Manager and adapter classes from AdsClassLoader are supplied before initApplication,
        // which is the last step of setup.
        DAUAdzManager.getInstance().initManagerClass(AdsClassLoader.getManagerClass());
        DAUAdzManager.getInstance().initAdapterClass(AdsClassLoader.getAdapterClass());
        DAUAdzManager.getInstance().initApplication(application);
    }

    public void initAds(Context context) {
        /**
         * 已初始化过时关闭当前Activity
         */
        Log(" initAds isAdsManagerInit : " + isAdsManagerInit);
        // The context is cast to Activity only on a repeat call, so a repeat caller must pass an
        // Activity.
        if (isAdsManagerInit) {
            ((Activity)context).finish();
        } else {
            isAdsManagerInit = true;
        }
    }

    /***
     * 开屏广告调用
     */
    public void initSplash(Context ctx, ViewGroup viewGroup) {
        Log(" initSplash");
        // With no container given, a full-screen RelativeLayout is laid over the activity's
        // content, which requires ctx to be an Activity.
        if (viewGroup == null) {
            viewGroup = new RelativeLayout(ctx);
            ((Activity) ctx).addContentView(viewGroup, new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        }
        // The anonymous listener needs an effectively final reference, and viewGroup may have been
        // reassigned just above.
        ViewGroup finalViewGroup = viewGroup;
        DAUSplashListener splashListener = new DAUSplashListener() {

            public void onShowAd() {
                Log("splash 展示成功");
                if (null != mDAUSplashListener) {
                    mDAUSplashListener.onShowAd();
                }
            }

            public void onReceiveAdSuccess() {
                Log("splash 请求成功");
                if (null != mDAUSplashListener) {
                    mDAUSplashListener.onReceiveAdSuccess();
                }
            }

            public void onReceiveAdFailed(String msg) {
                Log("splash 请求失败" + msg);
                if (null != mDAUSplashListener) {
                    mDAUSplashListener.onReceiveAdFailed(msg);
                }
            }

            public void onCloseAd() {
                Log("splash 点击关闭");
                // The container is removed before the game listener hears of the close.
                removeSplashView(ctx, finalViewGroup);
                if (null != mDAUSplashListener) {
                    mDAUSplashListener.onCloseAd();
                }
                // Cleared after forwarding, so a later splash reports to the game only if
                // setSplashListener is called again.
                mDAUSplashListener = null;
            }

            public void onClickAd() {
                Log("splash 点击跳转");
                if (null != mDAUSplashListener) {
                    mDAUSplashListener.onClickAd();
                }
            }
        };
        DAUAdzManager.getInstance().showSplash(viewGroup, ctx, splashListener);
    }

    private void removeSplashView(final Context context, final ViewGroup viewGroup) {
        Log("removeSplashView viewGroup " + viewGroup);
        // Nothing is removed when the context is null or the activity is finishing; otherwise the
        // work is posted with runOnUiThread so the view changes run on the UI thread whichever
        // thread delivers the close.
        if (context != null && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {

                public void run() {
                    if (viewGroup != null) {
                        viewGroup.setVisibility(View.GONE);
                        viewGroup.removeAllViews();
                        // Detaching from the parent also removes a container that initSplash added
                        // over the activity content.
                        ViewGroup currentViewGroup = (ViewGroup) viewGroup.getParent();
                        if (currentViewGroup != null) {
                            currentViewGroup.removeView(viewGroup);
                        }
                    }
                    DAUAdzManager.getInstance().removeSplash();
                }
            });
        }

    }

    public void onDestroySplash() {
        /**
         * 开屏广告销毁
         */
        this.mDAUSplashListener = null;
        // Unlike the close path, this clears only the listener and the manager's splash, not any
        // container view.
        DAUAdzManager.getInstance().removeSplash();
    }

    /**
     * 初始化banner
     */
    public void initBanner(Context mContext, ViewGroup layout) {
        Log(" initBanner");
        // Passes the internal forwarding field of the same name as its type, not the game's
        // listener, so banner events are logged before being forwarded.
        DAUAdzManager.getInstance().initBanner(mContext, DAUBannerListener, layout);
    }

    /**
     * 设置是否高内存的渠道
     */
    public void needHighMemory(boolean params) {
        isHighMemorySDK = params;
    }

    /**
     * 展示banner
     */
    public void showBannerView() {
        Log("  showBannerView isHighMemorySDK : " + isHighMemorySDK);
        // On that channel, a call made while an interstitial is up hides the banner instead of
        // showing it.
        if (isOppoProject() && isShowInsert) {
            hiddenBannerView();
        } else {
            DAUAdzManager.getInstance().showBanner(isHighMemorySDK);
        }
    }

    /**
     * 隐藏banner
     */
    public void hiddenBannerView() {
        Log(" hiddenBannerView");
        DAUAdzManager.getInstance().hiddenBanner();
    }

    /**
     * 销毁banner广告
     */
    public void destroyBanner() {
        /**
         * 销毁banner监听
         */
        this.mBannerAdsListener = null;
        DAUAdzManager.getInstance().destroyBanner();
    }

    /**
     * 初始化插屏广告
     */
    public void initInterstital(Context mContext) {
        Log(" initInterstital");
        // Resets the hide flag and stores the context, with the app package name as the default
        // game name for analytics until showInterstitalView(String) replaces it.
        isShowInsert = false;
        this.mContext = mContext;
        this.mGameName = UserApp.getAppPkgName(this.mContext);
        DAUAdzManager.getInstance().initInterstitial(mContext, DAUInterstitialListener);
    }

    public boolean isInterstitialReady() {
        // Ready means the manager has an ad loaded and the minimum interval since the last show
        // has passed.
        return DAUAdzManager.getInstance().isInterstitialReady() && canShowIntertitial();
    }

    /**
     * 设置游戏名后显示插屏广告
     */
    public void showInterstitalView(String gameName) {
        this.mGameName = gameName;
        showInterstitalView();
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitalView() {
        // The "All" event is logged on every request, the "Select" event only when the interval
        // check passes, and the ad is shown only if no interstitial or video is showing or has
        // just closed.
        AdsAnalytics.EventAdsAnalyticsAll(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
        if (canShowIntertitial()) {
            AdsAnalytics.EventAdsAnalyticsSelect(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
            Log(" showInterstitalView isVideoShow ： " + isInterVideoShow);
            if (!isInterVideoShow) {
                if (isOppoProject()) {
                    // isShowInsert is set only when an ad is ready, so the banner is hidden only
                    // for an interstitial that can actually appear; showInterstitial is called in
                    // either case.
                    if (DAUAdzManager.getInstance().isInterstitialReady()) {
                        isShowInsert = true;
                        if (isShowBanner) {
                            hiddenBannerView();
                        }
                    } else {
                        isShowInsert = false;
                    }
                }
                DAUAdzManager.getInstance().showInterstitial();
            }
        }
    }

    /**
     * 销毁插屏广告
     */
    public void destroyInters() {
        /**
         * 销毁插屏广告
         */
        this.mIntersAdsListener = null;
        DAUAdzManager.getInstance().destroyInters();
    }

    /**
     * 初始化视频广告
     */
    public void initVideo(Context mContext) {
        DAUAdzManager.getInstance().initVideo(mContext, DAUVideoListener);
    }

    public boolean isVideoReady() {
        return DAUAdzManager.getInstance().isVideoReady();
    }

    /**
     * 展示视频广告
     */
    public void showVideo() {
        DAUAdzManager.getInstance().showVideo();
    }

    /**
     * Private; called from the lifecycle hook for every activity in the app, passing null to the
     * manager.
     */
    private void onPause() {
        Log(" onPause");
        DAUAdzManager.getInstance().pause(null);
    }

    private void onResume() {
        Log(" onResume");
        DAUAdzManager.getInstance().resume(null);
    }

    public void onConfigurationChanged(Context mContext, Configuration newConfig) {
        DAUAdzManager.getInstance().onConfigurationChanged(mContext, newConfig);
    }

    public boolean onBackPressed() {
        Log(" onBackPressed");
        return DAUAdzManager.getInstance().onBackPressed();
    }

    private void setShowInterDelay() {
        // new Handler() binds to the looper of the calling thread. Example: a video closes at time
        // t, a request at t+500 ms is dropped by the isInterVideoShow check, and one at t+1000 ms
        // or later is allowed.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // 广告关闭之后，恢复状态
                isInterVideoShow = false;
            }
        }, 1000);
    }

    /**
     * 判断是否OPPO 渠道
     */
    private boolean isOppoProject() {
        // Exact match of the app channel against the literal; a null channel compares unequal.
        return TextUtils.equals(UserApp.getAppChannel(), "oppo") ? true : false;
    }

    public void onDestory() {
        Log(" onDestory : ");
        DAUAdzManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log(" onActivityResult : ");
        DAUAdzManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field named like its type and passed to initBanner; each callback logs and forwards only
     * when a game banner listener is set.
     */
    DAUBannerListener DAUBannerListener = new DAUBannerListener() {

        public void onShowAd() {
            Log(" banner show");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onShowAd();
            }
        }

        public void onReceiveAdSuccess() {
            Log(" banner success");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onReceiveAdSuccess();
            }
        }

        public void onReceiveAdFailed(String msg) {
            Log(" banner fail error " + msg);
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onReceiveAdFailed(msg);
            }
        }

        public void onCloseAd() {
            Log(" banner close");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onCloseAd();
            }
        }

        public void onClickAd() {
            Log(" banner click");
            if (mBannerAdsListener != null) {
                mBannerAdsListener.onClickAd();
            }
        }
    };

    /**
     * Passed to initInterstitial; besides forwarding, it updates the flags that gate later
     * interstitials and the banner.
     */
    DAUInterstitialListener DAUInterstitialListener = new DAUInterstitialListener() {

        public void onShowAd() {
            /**
             * 标记插屏正在展示，并记录展示时间
             */
            isInterVideoShow = true;
            AdsAnalytics.EventAdsAnalyticsShow(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
            // The interval is measured from when the ad is shown, not from when it is closed.
            lastShowTime = System.currentTimeMillis();
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onShowAd();
            }
        }

        public void onReceiveAdSuccess() {
            Log(" inters 请求成功");
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onReceiveAdSuccess();
            }

        }

        public void onReceiveAdFailed(String msg) {
            Log(" inters 请求失败 error " + msg);
            // A failed load clears the hide flag so showBannerView is not left blocked.
            isShowInsert = false;
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onReceiveAdFailed(msg);
            }
        }

        public void onCloseAd() {
            Log(" inters 点击关闭");
            isShowInsert = false;
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onCloseAd();
            }
            // The banner is brought back only if isShowBanner marks it as wanted.
            if (isOppoProject()) {
                if (isShowBanner) {
                    showBannerView();
                }

            }
            // isInterVideoShow stays true for one more second after closing, so an immediate
            // request made from a close handler shows nothing.
            setShowInterDelay();
        }

        public void onClickAd() {
            Log(" inters 点击跳转");
            if (mIntersAdsListener != null) {
                mIntersAdsListener.onClickAd();
            }
        }
    };

    /**
     * Passed to initVideo; it tracks the reward and shares isInterVideoShow so interstitials are
     * blocked while a video plays.
     */
    DAUVideoListener DAUVideoListener = new DAUVideoListener() {

        public void onVideoStarted() {
            Log(" onVideoStarted");
            // Resetting at start makes isVideoReward, logged at close, reflect only the current
            // video.
            isVideoReward = false;
            isInterVideoShow = true;
            if (null != mDAUVideoListener) {
                mDAUVideoListener.onVideoStarted();
            }
        }

        public void onVideoRewarded(String msg) {
            Log(" onVideoRewarded");
            isVideoReward = true;
            if (null != mDAUVideoListener) {
                mDAUVideoListener.onVideoRewarded(msg);
            }
        }

        public void onVideoCompleted() {
            Log(" onVideoCompleted");
            if (null != mDAUVideoListener) {
                mDAUVideoListener.onVideoCompleted();
            }
        }

        public void onVideoAdLoaded() {
            Log(" onVideoAdLoaded");
            if (null != mDAUVideoListener) {
                mDAUVideoListener.onVideoAdLoaded();
            }
        }

        public void onVideoAdFailedToLoad(String msg) {
            Log(" onVideoAdFailedToLoad");
            if (null != mDAUVideoListener) {
                mDAUVideoListener.onVideoAdFailedToLoad(msg);
            }
        }

        public void onVideoAdClosed() {
            Log(" onVideoAdClosed isVideoReward : " + isVideoReward);
            // Same one-second block after a video as after an interstitial.
            setShowInterDelay();
            if (null != mDAUVideoListener) {
                mDAUVideoListener.onVideoAdClosed();
            }
        }
    };

    /**
     * Passing null stops banner events from being forwarded; the internal listener still logs
     * them.
     */
    public void setBannerListener(DAUBannerListener bannerListener) {
        this.mBannerAdsListener = bannerListener;
    }

    public void setIntersListener(DAUInterstitialListener interstitialListener) {
        this.mIntersAdsListener = interstitialListener;
    }

    public void setVideoListener(DAUVideoListener videoListener) {
        this.mDAUVideoListener = videoListener;
    }

    public void setSplashListener(DAUSplashListener splashListener) { this.mDAUSplashListener = splashListener; }

    /**
     * Starting at 0 makes the first interval check pass, since the current time in milliseconds
     * far exceeds any configured gap.
     */
    private long lastShowTime = 0l;

    private void registerActivityStates(Application app) {
        // Applies to every activity in the application; only the resume and pause hooks do
        // anything, forwarding to the manager.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public void onActivityStopped(Activity arg0) {

            }

            public void onActivityStarted(Activity arg0) {

            }

            public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {

            }

            public void onActivityResumed(Activity arg0) {
                onResume();
            }

            public void onActivityPaused(Activity arg0) {
                onPause();
            }

            public void onActivityDestroyed(Activity arg0) {

            }

            public void onActivityCreated(Activity arg0, Bundle arg1) {

            }
        });
    }

    /***
     * 判断插屏的间隔时间是否到
     */
    protected boolean canShowIntertitial() {
        boolean result = true;
        long current = System.currentTimeMillis();
        // The interval in seconds is read from online config on each call, with 30 given as the
        // default argument.
        int chapinTime = TypeUtil.ObjectToIntDef(
                BaseActivityHelper.getOnlineConfigParams(UserApp.curApp(), "chapin_time"), 30);
        // Example: with the value 30 and a show 20 s ago, 20000 < 30000 gives false; 31 s after
        // the show, 31000 >= 30000 gives true.
        if (((current - lastShowTime) >= (chapinTime * 1000))) {
            Log(String.format("插屏的间隔时间：%d,大于配置时间:%d,允许展示插屏", (current - lastShowTime) / 1000, chapinTime));
            result = true;
        } else {
            Log(String.format("插屏的间隔时间：%d,小于配置时间:%d,**不允许展示插屏", (current - lastShowTime) / 1000, chapinTime));
            result = false;
        }
        return result;
    }

}
