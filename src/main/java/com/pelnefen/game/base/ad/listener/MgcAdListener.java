package com.pelnefen.game.base.ad.listener;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

public interface MgcAdListener {
    void onSuccess(List<MgcAdBean> ads);

    void onFail(String errMsg);
}
