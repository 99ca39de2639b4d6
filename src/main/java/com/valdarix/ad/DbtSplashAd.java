package com.valdarix.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/** A splash ad in the given container, or full screen when it is null, requested at creation. */
public class DbtSplashAd {

    public DbtSplashAd(Context context, ViewGroup container, DbtSplashListener listener) {
        DbtAdSdkManager.getInstance().setSplashListener(listener);
        DbtAdSdkManager.getInstance().initSplash(context, container);
    }

    public void destroy() {
        DbtAdSdkManager.getInstance().onDestroySplash();
    }
}
