// Stand-in for the ad exchange's interstitial ad client: see PlainAds.
package com.pelnefen.game.base.ad.loader;

import android.content.Context;

import com.pelnefen.game.base.ad.listener.MgcAdListener;

public final class LetoAdLoader {

    public static void loadAd(Context context, String appId, MgcAdListener listener) {
        PlainAds.deliver(listener, PlainAds.image(context));
    }
}
