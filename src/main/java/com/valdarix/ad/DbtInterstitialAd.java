package com.valdarix.ad;

import android.content.Context;

import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/** An interstitial, loading from creation on. */
public class DbtInterstitialAd {

    public DbtInterstitialAd(Context context, DbtIntersListener listener) {
        DbtAdSdkManager.getInstance().setIntersListener(listener);
        DbtAdSdkManager.getInstance().initInterstital(context);
    }

    public boolean isInterstitialReady() {
        return DbtAdSdkManager.getInstance().isInterstitialReady();
    }

    public void showInterstitalView() {
        DbtAdSdkManager.getInstance().showInterstitalView();
    }
}
