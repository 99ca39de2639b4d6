package com.pelnefen.game.base.ad.request;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

public interface AdRequestCallback {
    void onAdLoadFailed(String errMsg);

    void onAdListLoaded(List<MgcAdBean> ads);
}
