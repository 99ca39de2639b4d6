package com.pelnefen.game.base.http;

import com.pelnefen.game.base.bean.LoginResultBean;

public class VerifyUserInteract {
    public interface VerifyUserListener {
        void onVerified(LoginResultBean loginData);

        void onLoginRequired();
    }
}
