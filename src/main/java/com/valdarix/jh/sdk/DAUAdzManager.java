package com.valdarix.jh.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.configmanager.DAUNetConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.manager.DAUAdsManagerBase;
import com.valdarix.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hub of the ad mediation: holds the manager and adapter classes, the ad zones of the config (local,
 * then refreshed from the config server) and the request queue of the config and report servers,
 * and hands each ad type's calls with its zone to the manager.
 */
public class DAUAdzManager {
    /**
     * Rewrites the URL of each config and report request as it is sent (set by a test or the start
     * command to reach a local stand-in server); null sends it unchanged.
     */
    public static HurlStack.UrlRewriter urlRewriter;
    private static DAUAdzManager instance;

    public String appId;
    public String adsUpMoreDtl;
    public String cfgVer;

    private Class<?> managerClass;
    private Map<String, List<Class<?>>> adapterClass = new HashMap<String, List<Class<?>>>();
    private Map<String, DAUAdzBaseConfig> configs;
    private RequestQueue requestQueue;
    private DAUNetConfig netConfig;

    public static synchronized DAUAdzManager getInstance() {
        if (instance == null) {
            instance = new DAUAdzManager();
        }
        return instance;
    }

    public void initManagerClass(Class<?> managerClass) {
        this.managerClass = managerClass;
    }

    public void initAdapterClass(Map<String, List<Class<?>>> adapterClass) {
        this.adapterClass = adapterClass;
    }

    public Map<String, List<Class<?>>> getAdapterClass() {
        return adapterClass;
    }

    /** Loads the config and starts its refresh from the server (a new start replaces the last one's). */
    public void initApplication(final Application application) {
        stopNetConfig();
        configs = DAULocalConfig.getInstance().loadConfig(application);
        requestQueue = Volley.newRequestQueue(application, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                return urlRewriter == null ? url : urlRewriter.rewriteUrl(url);
            }
        }));
        netConfig = new DAUNetConfig(application, requestQueue);
        netConfig.setConfigChangeListener(new DAUNetConfig.ConfigChangeListener() {
            @Override
            public void onConfigChange() {
                configs = DAULocalConfig.getInstance().loadConfig(application);
            }
        });
        netConfig.ReqRotaConfig();
        getManager().initApplication(application);
    }

    void addRequest(Request<?> request) {
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    /** The manager class's own getInstance, since DAUAdsManagerBase.getInstance gives null. */
    private DAUAdsManagerBase getManager() {
        try {
            return (DAUAdsManagerBase) managerClass.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("ad manager class " + managerClass, e);
        }
    }

    /** The zone of this ad type, or null (logged) when the config has none. */
    private DAUAdzBaseConfig getConfig(int adzType) {
        if (configs != null) {
            for (DAUAdzBaseConfig config : configs.values()) {
                if (config.adzType == adzType) {
                    return config;
                }
            }
        }
        DAULogger.LogE("no ad zone of type " + adzType);
        return null;
    }

    public void showSplash(ViewGroup container, Context context, DAUSplashListener listener) {
        DAUAdzBaseConfig config = getConfig(DAUConstant.ADS_TYPE_SPLASH);
        if (config == null) {
            listener.onReceiveAdFailed("no splash zone");
            return;
        }
        getManager().showSplash(container, (DAUSplashConfig) config, context, listener);
    }

    public void removeSplash() {
        getManager().removeSplash();
    }

    public void initBanner(Context context, DAUBannerListener listener, ViewGroup layout) {
        DAUAdzBaseConfig config = getConfig(DAUConstant.ADS_TYPE_BANNER);
        if (config == null) {
            listener.onReceiveAdFailed("no banner zone");
            return;
        }
        getManager().initBanner((DAUBannerConfig) config, context, listener, layout);
    }

    public void showBanner(boolean isHighMemorySDK) {
        getManager().showBanner(isHighMemorySDK);
    }

    public void hiddenBanner() {
        getManager().hiddenBanner();
    }

    public void destroyBanner() {
        getManager().destroyBanner();
    }

    public void initInterstitial(Context context, DAUInterstitialListener listener) {
        DAUAdzBaseConfig config = getConfig(DAUConstant.ADS_TYPE_INTERS);
        if (config == null) {
            listener.onReceiveAdFailed("no interstitial zone");
            return;
        }
        getManager().initInterstitial((DAUInterstitialConfig) config, context, listener);
    }

    public boolean isInterstitialReady() {
        return getManager().isInterstitialReady();
    }

    public void showInterstitial() {
        getManager().showInterstitial();
    }

    public void destroyInters() {
        getManager().destroyInters();
    }

    public void initVideo(Context context, DAUVideoListener listener) {
        DAUAdzBaseConfig config = getConfig(DAUConstant.ADS_TYPE_VIDEO);
        if (config == null) {
            listener.onVideoAdFailedToLoad("no video zone");
            return;
        }
        getManager().initVideo((DAUVideoConfig) config, context, listener);
    }

    public boolean isVideoReady() {
        return getManager().isVideoReady();
    }

    public void showVideo() {
        getManager().showVideo();
    }

    public void pause(Context context) {
        getManager().pause(context);
    }

    public void resume(Context context) {
        getManager().resume(context);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        getManager().onConfigurationChanged(context, newConfig);
    }

    public boolean onBackPressed() {
        return getManager().onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getManager().onActivityResult(requestCode, resultCode, data);
    }

    /** Stops the config refresh and the banner and video. */
    public void onDestroy() {
        stopNetConfig();
        getManager().stop(null);
    }

    /** Stops the config refresh; a request still under way answers no more (its context is gone). */
    private void stopNetConfig() {
        if (netConfig != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            netConfig.onDestroy();
            netConfig = null;
        }
    }
}
