// Stand-in for the ad exchange's video ad client: see PlainAds.
package com.pelnefen.game.base.ad.loader;

import android.content.Context;

import com.pelnefen.game.base.ad.listener.MgcAdListener;

public final class DefaultAdLoader {

    public static void loadVideo(Context context, MgcAdListener listener) {
        PlainAds.deliver(listener, PlainAds.video(context));
    }
}
