/*
 * Backs the RewardedVideoAd_create, _show and _load API calls for a game container. load and show
 * both go through requestAd, which logs a request statistic and picks a loader. With an API ad
 * config it uses that config's platform loader (adview or yike); without one it tries an SDK video
 * ad built from sdkAdConfig, and then DefaultAdLoader. adRequested and adShowing block duplicate
 * requests, while mgcAdBean and adController are shared with DownloadCompleteReceiver and the load
 * and play callbacks. The receiver registered in the constructor is unregistered in onDestroy.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.ad.dialog.VideoAdDialog;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.loader.AdViewLoader;
import com.pelnefen.game.base.ad.loader.DefaultAdLoader;
import com.pelnefen.game.base.ad.loader.YikeLoader;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.BytesCodec;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MacUtil;
import com.pelnefen.game.base.util.NetworkUtil;
import com.vallavan.lib.leto.log.LetoLog;

import java.net.URLEncoder;

@LetoApi(names = {"RewardedVideoAd_create", "RewardedVideoAd_show", "RewardedVideoAd_load"})
public final class RewardedVideoAdModule extends AbsModule implements AdViewEventListener {
    // requestAd, showVideoAd and onDestroy dismiss this dialog whenever it is non-null and
    // showing.
    Dialog dialog;
    // SDK video ad built by loadCachedAd; requestAd destroys and clears it before each new
    // request.
    BaseVideoAd videoAd;
    IVideoAdListener videoAdListener;
    @Override
    public final void onDotSuccess()
    {
        LetoLog.debug("AdModule", "dot success");
    }

    @Override
    public final void onDotFail()
    {
        LetoLog.debug("AdModule", "dot fail");
    }
    boolean shown;
    boolean isVideoAd ;
    // Describes the current ad. loadCachedAd fills it, reportAdDot stores the dot URLs on it, and
    // DownloadCompleteReceiver reads dappName and adActionType from it.
    MgcAdBean mgcAdBean;
    ViewGroup adContainer;
    VideoAdPresenter adController;
    VideoAdDialog.Callback adCallback;
    boolean adShowing;
    // Set at the start of requestAd, which returns at once while this is true.
    boolean adRequested;
    AppConfig appConfig;
    // Guards unregisterReceiver in onDestroy so it runs at most once.
    boolean receiverRegistered ;
    // 1 for a portrait requested orientation and 2 for anything else; passed to createVideoAd.
    int orientation ;
    boolean pending;
    boolean pendingClose;
    BroadcastReceiver downloadReceiver;

    public RewardedVideoAdModule(Context context, AppConfig appConfig) {
        super(context);
        shown =false;
        isVideoAd=false;
        receiverRegistered= false;
        orientation = 1;
        pending = false;
        pendingClose = false;
        downloadReceiver =new DownloadCompleteReceiver(RewardedVideoAdModule.this);

        this.appConfig = appConfig;
        // The ad container comes from the context itself or from the container it provides; if the
        // context is neither, adContainer stays null.
        if (mContext instanceof ILetoContainer) {
            adContainer = ((ILetoContainer) mContext).getAdContainer();
        } else if (mContext instanceof ILetoContainerProvider) {
            adContainer = ((ILetoContainerProvider) mContext).getLetoContainer().getAdContainer();
        }
        adController = new VideoAdPresenter(context);
        adController.appConfig = appConfig;
        // PACKAGE_ADDED needs its own filter with the package data scheme. DOWNLOAD_COMPLETE
        // carries no data and would not match a filter that has a scheme, so the same receiver is
        // registered twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        context.registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        context.registerReceiver(downloadReceiver, intentFilter);
        // Any requested orientation other than "portrait", in any letter case, selects 2.
        if (this.appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        receiverRegistered = true;

        videoAdListener=new RewardAdListener(this);

        // Calls MGCApiUtil.getUserCoin once at construction; UserCoinCallback receives the result.
        MGCApiUtil.getUserCoin(mContext,new UserCoinCallback(this ,mContext));
    }
    @Override
    public final void onCreate() {
        LetoLog.debug("VideoAdModule", "onCreate");
    }

    @Override
    public final void onResume() {
        // Only acts on a video ad that has both a bean and a presenter, and then calls
        // togglePlayback.
        if (isVideoAd && mgcAdBean != null && adController != null) {
            adController.togglePlayback();
        }
    }

    @Override
    public final void onPause() {
        if (isVideoAd && mgcAdBean != null && adController != null) {
            // Pauses only a video view that exists and is playing, so a missing or stopped view is
            // left alone.
            if (adController.videoView != null ? adController.videoView.isPlaying() : false) {
                adController.pause();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag ensures this runs at most once.
        if (receiverRegistered) {
            mContext.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        mgcAdBean = null;
        if (adController != null) {
            adController = null;
        }
    }

    // Resets the presenter for a fresh ad and always reports code 0; no ad is loaded here.
    public final void create(String str, String str2, IApiCallback iApiCallback) {

        if(adController!=null){
            adController.reset();
        }
        handlerCallBackResult(iApiCallback, str, 0, null);
    }

    public final void show(String str, String str2, IApiCallback iApiCallback) {

        // With ads disabled nothing is requested, and code 1 is reported with "ad not enabled".
        if (appConfig.isAdEnabled()) {
            // Only the first show call shows the loading dialog, requests an ad if none is loading
            // or on screen, and posts AdCheckTask. Later calls only report 0.
            if (shown == false) {
                DialogUtil.showDialog(mContext, "");
                shown = true;
                if (adShowing == false && adRequested == false) {
                    requestAd();
                }
                postDialogTask();
            }
            handlerCallBackResult(iApiCallback, str, 0, null);
        } else {
            handlerCallBackResult(iApiCallback, "ad not enabled", 1, null);
        }


    }
    // Preloads the ad. Repeat calls are absorbed by requestAd's guard, and code 0 is reported even
    // when ads are disabled.
    public final void load(String str, String str2, IApiCallback iApiCallback) {
        if (appConfig.isAdEnabled()) {
            requestAd();
        }
        handlerCallBackResult(iApiCallback, str, 0, null);
    }


    private void requestAd() {

        // A load already in flight or an ad on screen makes this a no-op, so load followed by show
        // issues only one request.
        if (adShowing || adRequested) {
            return;
        }
        if(dialog!=null&& dialog.isShowing()){
            dialog.dismiss();
        }
        // The previous SDK video ad is destroyed and cleared, so loadCachedAd builds a new one for
        // this request.
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
        // Set before any loader starts, so a second call arriving while this request is loading
        // returns at the guard.
        adRequested = true;
        if (AdManager.getInstance().apiAdConfig != null) {
            AdConfig adConfig = AdManager.getInstance().apiAdConfig;
            if (adConfig == null) {
                if (!loadCachedAd()) {
                    requestYikeAd();
                    return;
                }
                return;
            }
            // The request statistic's origin is the API config's id here; requestYikeAd uses 0 and
            // loadCachedAd uses the SDK config's id.
            AdInfo adInfo = new AdInfo();
            adInfo.setAd_type(5);
            adInfo.setApp_id(appConfig.getAppId());
            adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
            adInfo.setMobile(LoginManager.getMobile(mContext));
            adInfo.setOrigin(AdManager.getInstance().apiAdConfig.id);
            GameStatisticManager.statisticGameLog(mContext, appConfig.getAppId(),
                    StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), appConfig.getScene(), appConfig.getClientKey(),
                    0, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(),
                    new Gson().toJson(adInfo),appConfig.getCompact(),null);

            AdLoadCallback2 loadCallback = new AdLoadCallback2(this, adConfig);
            AdConfig currentConfig = AdManager.getInstance().apiAdConfig;
            // adview loads with the config's app id and video position id; yike needs only the
            // context. Any other platform starts no loader.
            if (currentConfig != null && "adview".equalsIgnoreCase(currentConfig.getPlatform())) {
                AdViewLoader.loadVideo(
                        mContext,
                        adConfig.getApp_id(),
                        adConfig.getVideo_pos_id(),
                        loadCallback);
            } else if (currentConfig != null && "yike".equalsIgnoreCase(currentConfig.getPlatform())) {
                YikeLoader.loadVideo(mContext, loadCallback);
            }
        } else if (!loadCachedAd()) {
            requestYikeAd();
        }
    }

    final void postDialogTask() {
        // AdCheckTask runs later on HANDLER, not inside this call.
        HANDLER.post(new AdCheckTask(this));
    }

    final void requestYikeAd() {
        AdInfo adInfo = new AdInfo();
        adInfo.setAd_type(5);
        adInfo.setApp_id(appConfig.getAppId());
        adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
        adInfo.setMobile(LoginManager.getMobile(mContext));
        adInfo.setOrigin(0);
        GameStatisticManager.statisticGameLog(mContext, appConfig.getAppId(),
                StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), appConfig.getScene(), appConfig.getClientKey(),
                0, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(),
                new Gson().toJson(adInfo),appConfig.getCompact(),null);
        // Results go to FallbackAdLoadCallback, not to the AdLoadCallback2 used for API configs.
        DefaultAdLoader.loadVideo(mContext, new FallbackAdLoadCallback(this));
    }

    final boolean loadCachedAd() {
        try {
            // Returns false when there is no SDK config, no ad could be created, or anything
            // throws, so the caller falls back. A context that is not an Activity fails the cast
            // below and also ends in the catch.
            if (AdManager.getInstance().sdkAdConfig != null) {
                // An existing ad object is reused. Because requestAd clears it first, a new one is
                // normally built for each request.
                if (videoAd == null) {
                    AdManager adManager = AdManager.getInstance();
                    videoAd=adManager.createVideoAd(adManager.sdkAdConfig != null ? adManager.sdkAdConfig.getPlatform() : null,
                            ((Activity) mContext), adContainer,
                            adManager.sdkAdConfig != null ? adManager.sdkAdConfig.getApp_id() : "",
                            adManager.sdkAdConfig != null ? adManager.sdkAdConfig.getVideo_pos_id() : "",
                            orientation, videoAdListener);
                }
                if (videoAd != null) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAd_type(5);
                    adInfo.setApp_id(appConfig.getAppId());
                    adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
                    adInfo.setMobile(LoginManager.getMobile(mContext));
                    adInfo.setOrigin(AdManager.getInstance().sdkAdConfig.id);
                    GameStatisticManager.statisticGameLog(mContext, appConfig.getAppId(),
                            StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), appConfig.getScene(), appConfig.getClientKey(),
                            0, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(),
                            new Gson().toJson(adInfo),appConfig.getCompact(),null);

                    // The bean is marked with finalAdFrom 2 and given the SDK config's app and
                    // position ids, which reportAdDot reads.
                    if (mgcAdBean == null) {
                        mgcAdBean = new MgcAdBean();
                    }
                    mgcAdBean.finalAdFrom = 2;
                    mgcAdBean.appId = AdManager.getInstance().sdkAdConfig.app_id;
                    mgcAdBean.posId = AdManager.getInstance().sdkAdConfig.video_pos_id;

                    // Must come after the bean setup above, because reportAdDot dereferences
                    // mgcAdBean.
                    reportAdDot(AdManager.getInstance().sdkAdConfig.id);
                    if (videoAd != null) {
                        // Returning true only after load() is called tells requestAd that no
                        // fallback is needed.
                        videoAd.load();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Builds the expose and click dot URLs for the current ad and stores them on mgcAdBean, so
    // mgcAdBean must already be non-null.
    void reportAdDot(int i) {
        String channelID = BaseAppUtil.getChannelID(mContext);
        MgcAdDotRequestBean mgcAdDotRequestBean = new MgcAdDotRequestBean();
        mgcAdDotRequestBean.ad_app_id = mgcAdBean.appId;
        mgcAdDotRequestBean.ad_posId = mgcAdBean.posId;
        mgcAdDotRequestBean.pt = 5;
        mgcAdDotRequestBean.gameid = this.appConfig != null ? this.appConfig.getAppId() : "";
        mgcAdDotRequestBean.pack = mContext.getPackageName();
        mgcAdDotRequestBean.gameagentid = channelID;
        mgcAdDotRequestBean.origin = i;
        mgcAdDotRequestBean.mobile = LoginManager.getUserId(mContext);
        ThirdUser thirdUserInfo = GameUtil.getThirdUserInfo(mContext);
        if (thirdUserInfo != null) {
            mgcAdDotRequestBean.guid = thirdUserInfo.getGuid();
        }
        String androidID = DeviceInfo.getAndroidID(mContext);
        // Joins the Android id and the current time in milliseconds; for example, id abc at 1234
        // ms gives "abc_1234".
        mgcAdDotRequestBean.code = androidID + "_" + String.valueOf(System.currentTimeMillis());
        mgcAdDotRequestBean.macid = MacUtil.getMacAddress(mContext);
        mgcAdDotRequestBean.androidid = androidID;
        mgcAdDotRequestBean.ua = DeviceInfo.getUserAgent(mContext);
        mgcAdDotRequestBean.imei = DeviceInfo.getIMEI(mContext);
        mgcAdDotRequestBean.device_id = DeviceInfo.getAndroidID(mContext);
        mgcAdDotRequestBean.mac = MacUtil.getMacAddress(mContext);
        mgcAdDotRequestBean.network = NetworkUtil.getNetworkType(mContext);
        mgcAdDotRequestBean.userua = DeviceInfo.getUserAgent(mContext);
        mgcAdDotRequestBean.local_ip = DeviceInfo.getIPAddress(mContext);
        // The same bean is serialized twice, with ad_op 1 for the expose URL and then ad_op 2 for
        // the click URL, so these assignments must stay in this order.
        mgcAdDotRequestBean.ad_op = 1;
        try {
            // The JSON bytes are encoded with BytesCodec and then URL-encoded as UTF-8 into the
            // single mgc query parameter.
            String exposeReportUrl =
                    SdkApi.getMgcAdShowDot() + "?mgc=" + URLEncoder.encode(BytesCodec.encode(new Gson().toJson(mgcAdDotRequestBean).getBytes()), "utf-8");
            mgcAdDotRequestBean.ad_op = 2;
            String clickReportUrl =
                    SdkApi.getMgcAdClickDot() + "?mgc=" + URLEncoder.encode(BytesCodec.encode(new Gson().toJson(mgcAdDotRequestBean).getBytes()), "utf-8");
            // The URLs are stored only if both encodes succeed; on any exception the bean keeps
            // its earlier URLs.
            mgcAdBean.mgcExposeReportUrl = exposeReportUrl;
            mgcAdBean.mgcClickReportUrl = clickReportUrl;
        } catch (Exception unused) {
        }
    }

    // Closes the loading dialog and posts the display of the loaded ad
    static void showVideoAd(RewardedVideoAdModule module) {
        // Without a bean there is nothing to show, and the call does nothing.
        if (module.mgcAdBean != null) {
            if (module.dialog != null && module.dialog.isShowing()) {
                module.dialog.dismiss();
            }
            module.dialog = null;
            // The play callback is created once and reused for later shows.
            if (module.adCallback == null) {
                module.adCallback = new AdPlayCallback(module);
            }
            HANDLER.post(new AdShowTask(module));
        }
    }


}
