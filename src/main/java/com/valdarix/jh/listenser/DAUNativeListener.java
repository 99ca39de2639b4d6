package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeListener {
    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds);

    void onReceiveNativeAdFailed(String error);
}
