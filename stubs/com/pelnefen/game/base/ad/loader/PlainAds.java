// Stand-in for the ad exchanges behind the container's own ads (AdView, Yike and the default
// source): every load is answered, on the main thread, with one plain ad whose image is the
// placeholder drawable leto_ad_placeholder and whose landing page is the platform server.
package com.pelnefen.game.base.ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.listener.MgcAdListener;
import com.pelnefen.game.base.ad.request.AdRequestCallback;
import com.pelnefen.game.base.http.SdkApi;

import java.util.Collections;
import java.util.List;

public final class PlainAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static List<MgcAdBean> image(Context context) {
        MgcAdBean bean = new MgcAdBean();
        bean.adId = "1";
        bean.adPictureUrls.add("android.resource://" + context.getPackageName() + "/drawable/leto_ad_placeholder");
        bean.alternateClickUrl = SdkApi.baseUrl;
        return Collections.singletonList(bean);
    }

    public static List<MgcAdBean> video(Context context) {
        MgcAdBean bean = image(context).get(0);
        bean.video = new MgcAdBean.Video();
        bean.video.videourl = SdkApi.baseUrl + "ad/video.mp4";
        bean.video.duration = 15;
        bean.video.title = "Plain video ad";
        bean.video.desc = "A stand-in ad";
        bean.video.iconurl = bean.adPictureUrls.get(0);
        return Collections.singletonList(bean);
    }

    public static void deliver(final MgcAdListener listener, final List<MgcAdBean> ads) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(ads);
            }
        });
    }

    public static void deliver(final AdRequestCallback callback, final List<MgcAdBean> ads) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdListLoaded(ads);
            }
        });
    }
}
