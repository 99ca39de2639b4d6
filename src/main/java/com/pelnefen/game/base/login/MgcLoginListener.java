package com.pelnefen.game.base.login;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;

public interface MgcLoginListener {
    void loginSuccess(LoginResultBean loginResultBean);

    void loginError(LoginErrorMsg loginErrorMsg);
}
