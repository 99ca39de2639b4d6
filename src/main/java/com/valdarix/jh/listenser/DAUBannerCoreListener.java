package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUBannerAdapter;

public interface DAUBannerCoreListener {
    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String error);

    void onShowAd(DAUBannerAdapter adapter);

    void onClickAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}
