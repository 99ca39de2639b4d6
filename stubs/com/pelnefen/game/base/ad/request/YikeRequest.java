// Stand-in for the ad exchange's banner ad client: see PlainAds.
package com.pelnefen.game.base.ad.request;

import android.content.Context;

import com.pelnefen.game.base.ad.loader.PlainAds;

public final class YikeRequest {

    public static void request(Context context, AdRequestCallback callback) {
        PlainAds.deliver(callback, PlainAds.image(context));
    }
}
