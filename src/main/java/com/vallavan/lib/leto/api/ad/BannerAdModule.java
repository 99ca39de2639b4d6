/*
 * Backs the page's BannerAd_create, show, hide and destroy calls with one banner placed in the
 * hosting container's ad ViewGroup. show either sends an API request for the adview or yike
 * platform, answered through AdLoadCallback, or falls back to loadAd with the default config.
 * Every path ends by posting AdRefreshTask, which displays the banner once showRequested and
 * adLoaded are both true. AdLoadCallback, BannerAdListener, AdRefreshTask and DownloadReceiver
 * each hold this module and read and write its package-private flags and fields. reportDot builds
 * encoded exposure and click URLs that BannerAdListener fires later.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdViewRequest;
import com.pelnefen.game.base.ad.request.YikeRequest;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.BytesCodec;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MacUtil;
import com.pelnefen.game.base.util.NetworkUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

@LetoApi(names = {
        "BannerAd_create", "BannerAd_show", "BannerAd_hide", "BannerAd_destroy"
})
public final class BannerAdModule extends AbsModule implements AdViewEventListener {
    // Set by show and cleared by hide, dismissal, failure and destroy; AdRefreshTask displays only
    // while it is true.
    boolean showRequested = false;
    // True once an ad can be displayed; AdLoadCallback sets it for own-bean banners and
    // BannerAdListener.onAdLoaded sets it for platform banners.
    boolean adLoaded;
    // Keeps show from starting a second request while one is in flight; cleared on load, failure
    // or destroy.
    boolean adRequesting;
    // Stops AdRefreshTask from displaying the same banner twice within one show.
    boolean adShown = false;

    // Once-per-display guards for exposure and click reporting in BannerAdListener, cleared on
    // dismissal.
    boolean exposeReported = false;
    boolean clickReported = false;

    OwnAdViewProvider adViewHelper;
    // The single live banner; every path that replaces it destroys the previous one first.
    BaseAd ad;

    ViewGroup adContainer;

    // reportDot reads appId and posId from this bean and writes the report URLs back into it, so
    // it must be set before reportDot runs.
    MgcAdBean adBean;
    AppConfig config;
    IAdListener adListener;
    // 1 for portrait and 2 otherwise, derived from the config in the constructor.
    int orientation = 1;

    private boolean receiverRegistered;
    // Handles download-complete and package-added broadcasts, so downloads started from the own ad
    // view can be installed and reported.
    BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    public BannerAdModule(Context context, AppConfig config) {
        super(context);

        this.config = config;
        this.adViewHelper = new OwnAdViewProvider(mContext);

        // The container comes from the hosting activity; for any other context adContainer stays
        // null and the visibility calls are skipped.
        if (mContext instanceof LetoActivity) {
            ILetoContainer letoContainer = (ILetoContainer) mContext;
            adContainer = letoContainer.getAdContainer();
        } else if (mContext instanceof LetoWebContainerActivity) {
            ILetoContainer letoContainer = ((LetoWebContainerActivity) mContext).getLetoContainer();
            adContainer = letoContainer.getAdContainer();
        }

        // Package-added broadcasts carry the package as data, so the filter needs the package
        // scheme; the same receiver is registered once for each filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        IntentFilter downloadIntentFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, downloadIntentFilter);
        context.registerReceiver(downloadReceiver, filter);
        receiverRegistered = true;

        // Any value other than "portrait", compared ignoring case, maps to orientation 2.
        if (this.config.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            orientation = 1;
        } else {
            orientation = 2;
        }

        adListener = new BannerAdListener(this);
    }

    // Posts to HANDLER instead of running directly, so the visibility change happens on the
    // handler's thread after the current call returns.
    void scheduleRefresh() {
        HANDLER.post(new AdRefreshTask(this));
    }

    public final void create(String callbackId, String arg, IApiCallback callback) {
        // create only acknowledges the call; the ad is first requested on show.
        handlerCallBackResult(callback, callbackId, 0, null);
    }

    public final void show(String callbackId, String arg, IApiCallback callback) {
        // With ads disabled, show does nothing but still answers the callback with success.
        if( config.isAdEnabled()) {
            // Repeated show calls are ignored until hide, dismissal, failure or destroy clears
            // showRequested.
            if (!showRequested) {
                showRequested = true;
                // A request starts only when no ad is loaded or in flight; otherwise the refresh
                // below simply redisplays the existing ad.
                if ( !adLoaded && !adRequesting && !adLoaded && !adRequesting ) {
                    adRequesting = true;
                    if (AdManager.getInstance().apiAdConfig != null) {
                        AdConfig adConfig = AdManager.getInstance().apiAdConfig;
                        if (adConfig == null) {
                            if (!loadAd()) {
                                notifyAdLoadFailed();
                            }
                        } else {
                            // Logs an in-game ad request, with the API config's id as origin,
                            // before the request is sent.
                            AdInfo adInfo = new AdInfo();
                            adInfo.setAd_type(0);
                            adInfo.setApp_id(config.getAppId());
                            adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
                            adInfo.setMobile(LoginManager.getMobile(mContext));
                            adInfo.setOrigin(adConfig.id);
                            GameStatisticManager.statisticGameLog(mContext, config.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                                    config.getScene(), config.getClientKey(),
                                    0, 0, "", config.getPackageType(), config.getMgcGameVersion(),
                                    new Gson().toJson(adInfo), config.getCompact(), null);
                            String appId = adConfig.getApp_id();
                            String posId = adConfig.getBanner_pos_id();
                            AdLoadCallback loadCallback = new AdLoadCallback(this, adConfig);
                            AdConfig apiConfig = AdManager.getInstance().apiAdConfig;
                            // Only the "adview" and "yike" platform names send a request here; for
                            // other names nothing is requested.
                            if (apiConfig != null && "adview".equalsIgnoreCase(apiConfig.getPlatform())) {
                                AdViewRequest.request(mContext, appId, posId, loadCallback);
                            } else if (apiConfig != null && "yike".equalsIgnoreCase(apiConfig.getPlatform())) {
                                YikeRequest.request(mContext, loadCallback);
                            }
                        }
                    } else {
                        if (!loadAd()) {
                            notifyAdLoadFailed();
                        }
                    }
                }

                // Posted even when the ad is not ready; the task then does nothing, and the load
                // callbacks post it again later.
                scheduleRefresh();
            }
        }

        // The caller always gets success, whether a request started, failed or was skipped.
        handlerCallBackResult(callback, callbackId, 0, null);
    }

    public final void hide(String callbackId, String arg, IApiCallback callback) {
        if (ad != null) {
            // hide keeps the ad and adLoaded, so the next show redisplays it without a new
            // request.
            ad.hide();
        }
        // a later show shows the loaded banner again
        showRequested = adShown = false;
        handlerCallBackResult(callback, callbackId, 0, null);
    }

    // destroy clears every show flag, frees the ad and bean and hides the container, so the next
    // show starts a fresh request; the receiver stays registered until onDestroy.
    public final void destroy(String callbackId, String arg, IApiCallback callback) {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        showRequested = false;
        adLoaded = false;
        adRequesting = false;
        adShown = false;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        adBean = null;
        if (adViewHelper != null) {
            adViewHelper.reset();
        }

        handlerCallBackResult(callback, callbackId, 0, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // receiverRegistered keeps onDestroy from unregistering the receiver a second time.
        if (receiverRegistered) {
            mContext.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }

        if (adBean != null) {
            adBean = null;
        }
        adLoaded = false;
        showRequested = false;
        if (adViewHelper != null) {
            adViewHelper.reset();
            adViewHelper = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public final void onDotSuccess() {
        LetoLog.debug("AdModule", "dot success");
    }

    @Override
    public final void onDotFail() {
        LetoLog.debug("AdModule", "dot fail");
    }

    // Builds a platform banner from AdManager's default config and starts loading it. It returns
    // true only when the ad was created and load was called. With no default config, a null ad or
    // any exception it returns false, and callers then call notifyAdLoadFailed.
    boolean loadAd() {
        boolean loaded = false;
        try {
            AdConfig adConfig = null;

            if (AdManager.getInstance().defaultAdConfig != null) {
                adConfig = AdManager.getInstance().defaultAdConfig;
                // The previous banner is destroyed first so only one instance is held.
                if (ad != null) {
                    ad.destroy();
                    ad = null;
                }
                ad = AdManager.getInstance().createBannerAd(adConfig != null ? adConfig.getPlatform() : null, (Activity) mContext, adContainer,
                        adConfig != null ? adConfig.getApp_id() : "",
                        adConfig != null ? adConfig.getBanner_pos_id() : "", orientation, adListener);
                if (ad != null) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAd_type(0);
                    adInfo.setApp_id(config.getAppId());
                    adInfo.setChannel_id(BaseAppUtil.getChannelID(mContext));
                    adInfo.setMobile(LoginManager.getMobile(mContext));
                    adInfo.setOrigin(AdManager.getInstance().defaultAdConfig.id);
                    GameStatisticManager.statisticGameLog(mContext, config.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                            config.getScene(), config.getClientKey(),
                            0, 0, "", config.getPackageType(), config.getMgcGameVersion(),
                            new Gson().toJson(adInfo), config.getCompact(), null);

                    // An existing bean is reused so the report URLs land in the object
                    // BannerAdListener reads; finalAdFrom 2 makes those URLs fire on exposure and
                    // click.
                    if (adBean == null) {
                        adBean = new MgcAdBean();
                    }
                    adBean.finalAdFrom = 2;
                    adBean.appId = AdManager.getInstance().defaultAdConfig.app_id;
                    adBean.posId = AdManager.getInstance().defaultAdConfig.banner_pos_id;
                    // reportDot must run after appId and posId are set, because it copies them
                    // into the request.
                    reportDot(AdManager.getInstance().defaultAdConfig.id);

                    if (null != ad) {
                        ad.load();
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return loaded;
    }

    // Resets all show and request flags so a later show tries again, then tells the page through
    // onAppBannerAdError.
    void notifyAdLoadFailed() {
        adLoaded = false;
        adRequesting = false;
        showRequested = false;
        adShown = false;
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", "-1");
            result.put("errMsg", "failed to load default banner ad");
            notifyServiceSubscribeHandlerInUi("onAppBannerAdError", result);
        } catch (Exception ex) {
        }
    }

    // Fills one request bean, serialises it with Gson, encodes the bytes with BytesCodec and
    // URL-encodes the result into the mgc query parameter. The same bean is encoded twice, with
    // ad_op 1 for the exposure URL and ad_op 2 for the click URL. Any exception, including a null
    // adBean, leaves the previous URLs unchanged.
    void reportDot(int origin) {
        try {
            String channelID = BaseAppUtil.getChannelID(mContext);
            MgcAdDotRequestBean bean = new MgcAdDotRequestBean();
            bean.ad_app_id = adBean.appId;
            bean.ad_posId = adBean.posId;
            bean.pt = 0;
            bean.gameid = config != null ? config.getAppId() : "";
            bean.pack = mContext.getPackageName();
            bean.gameagentid = channelID;
            bean.origin = origin;
            bean.mobile = LoginManager.getUserId(mContext);


            //   封装信息
            ThirdUser user = GameUtil.getThirdUserInfo(mContext);
            if (user != null) {
                bean.guid = user.getGuid();
            }
            String androidID = com.vallavan.lib.leto.utils.DeviceInfo.getAndroidID(mContext);
            String time = String.valueOf(System.currentTimeMillis());
            // Joins the Android ID and the current millisecond time with an underscore; for
            // example, id "abc" at time 1000 gives "abc_1000".
            String code = androidID + "_" + time;
            bean.code = code;
            bean.macid = MacUtil.getMacAddress(mContext);
            bean.androidid = androidID;
            bean.ua = DeviceInfo.getUserAgent(mContext);
            bean.imei = DeviceInfo.getIMEI(mContext);
            bean.device_id = DeviceInfo.getAndroidID(mContext);
            bean.mac = MacUtil.getMacAddress(mContext);
            bean.network = NetworkUtil.getNetworkType(mContext);
            bean.userua = DeviceInfo.getUserAgent(mContext);
            bean.local_ip = DeviceInfo.getIPAddress(mContext);
            bean.ad_op = 1;

            String showUrl = SdkApi.getMgcAdShowDot() + "?mgc="
                    + URLEncoder.encode(BytesCodec.encode(new Gson().toJson(bean).getBytes()), "utf-8");
            // ad_op changes only after the exposure URL is built, so the two URLs differ in that
            // one field.
            bean.ad_op = 2;
            String clickUrl = SdkApi.getMgcAdClickDot() + "?mgc="
                    + URLEncoder.encode(BytesCodec.encode(new Gson().toJson(bean).getBytes()), "utf-8");

            adBean.mgcExposeReportUrl = showUrl;
            adBean.mgcClickReportUrl = clickUrl;
        } catch (Exception ex) {

        }
    }
}
