package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUNativeAdapter;
import com.valdarix.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeCoreListener {
    void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> nativeAds);

    void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error);

    void onShowNativeAd(DAUNativeAdapter adapter);

    void onClickNativeAd(DAUNativeAdapter adapter);
}
