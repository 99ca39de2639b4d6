package com.valdarix.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/** A banner in the given holder, shown from creation on. */
public class DbtBannerAd {

    public DbtBannerAd(Context context, ViewGroup holder, DbtBannerListener listener) {
        DbtAdSdkManager.getInstance().setBannerListener(listener);
        DbtAdSdkManager.getInstance().initBanner(context, holder);
        showBanner();
    }

    public void showBanner() {
        DbtAdSdkManager.getInstance().showBannerView();
    }

    public void hideBanner() {
        DbtAdSdkManager.getInstance().hiddenBannerView();
    }
}
