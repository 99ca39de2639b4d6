// Stand-in for the base library's bridge to the ad networks' SDKs, none of which is bundled with the
// mini-game container: no network platform is available and no platform ad is made, so the API
// modules fall back to the container's own ads. The ad source settings are plain fields.
package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    public AdConfig apiAdConfig;
    public AdConfig defaultAdConfig;
    public AdConfig fallbackAdConfig;
    public AdConfig sdkAdConfig;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlatformAvailable(String platform, Activity activity, AdConfig config) {
        return false;
    }

    public BaseAd createBannerAd(String platform, Activity activity, ViewGroup container, String appId, String posId,
                                 int orientation, IAdListener listener) {
        return null;
    }

    public BaseVideoAd createVideoAd(String platform, Activity activity, ViewGroup container, String appId, String posId,
                                     int orientation, IVideoAdListener listener) {
        return null;
    }

    public BaseVideoAd loadVideoAd(String platform, Activity activity, ViewGroup container, String appId, String posId,
                                   int orientation, IVideoAdListener listener) {
        return null;
    }
}
