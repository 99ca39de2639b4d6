// Stand-in for the ad exchange's banner ad client: see PlainAds.
package com.pelnefen.game.base.ad.request;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.listener.MgcAdListener;
import com.pelnefen.game.base.ad.loader.PlainAds;

import java.util.List;

public final class YikeRequest {

    public static void request(final Context context, final AdRequestCallback callback) {
        PlainAds.deliver(new MgcAdListener() {
            @Override
            public void onSuccess(List<MgcAdBean> ads) {
                callback.onAdListLoaded(ads);
            }

            @Override
            public void onFail(String errMsg) {
                callback.onAdLoadFailed(errMsg);
            }
        }, PlainAds.image(context));
    }
}
