package com.vallavan.lib.leto.api.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.pelnefen.game.base.ad.IAdListener;

import org.json.JSONObject;

/**
 * The container's own interstitial (InterstitialAd2) in the ad container. Events:
 * onAppInterstitialAdLoad, onAppInterstitialAdClose, onAppInterstitialAdError{errMsg}.
 */
@LetoApi(names = {"InterstitialAd_create", "InterstitialAd_show", "InterstitialAd_destroy"})
public final class InterstitialAdModule extends AbsModule implements IAdListener {
    private AppConfig config;
    private ViewGroup adContainer;
    private InterstitialAd2 ad;

    public InterstitialAdModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
        adContainer = (context instanceof ILetoContainer ? (ILetoContainer) context
                : ((ILetoContainerProvider) context).getLetoContainer()).getAdContainer();
    }

    public final void create(String event, String params, IApiCallback callback) {
        callback.onResult(packageResultData(event, 0, null));
    }

    /** Each show loads a new ad, which shows once loaded. */
    public final void show(String event, String params, IApiCallback callback) {
        if (!config.isAdEnabled()) {
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        onDestroy();
        ad = new InterstitialAd2(mContext, adContainer, config, "", 0, this);
        callback.onResult(packageResultData(event, 0, null));
    }

    public final void destroy(String event, String params, IApiCallback callback) {
        onDestroy();
        callback.onResult(packageResultData(event, 0, null));
    }

    @Override
    public final void onDestroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public final void onPresent() {
        notifyServiceSubscribeHandler("onAppInterstitialAdLoad", "{}");
    }

    @Override
    public final void onClick() {
    }

    @Override
    public final void onDismissed() {
        ad = null;
        notifyServiceSubscribeHandler("onAppInterstitialAdClose", "{}");
    }

    @Override
    public final void onFailed(String reason) {
        ad = null;
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", reason);
        } catch (Exception ignored) {
        }
        notifyServiceSubscribeHandlerInUi("onAppInterstitialAdError", result);
    }

    @Override
    public final void onStimulateSuccess() {
    }

    @Override
    public final void onAdLoaded(int width) {
    }
}
