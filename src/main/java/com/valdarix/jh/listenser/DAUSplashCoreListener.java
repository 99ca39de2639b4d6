package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUSplashAdapter;

public interface DAUSplashCoreListener {
    void onReceiveAdSuccess(DAUSplashAdapter adapter);

    void onReceiveAdFailed(DAUSplashAdapter adapter, String error);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
