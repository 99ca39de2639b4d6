package com.pelnefen.game.base.listener;

import com.pelnefen.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean loginResult);

    void onFail(String code, String msg);
}
