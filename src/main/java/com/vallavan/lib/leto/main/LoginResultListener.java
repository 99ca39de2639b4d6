/*
 * Receives the outcome of the built-in login dialog opened by WebLoginCallback. On success the
 * login result is serialized with Gson and sent to the page's verificationUserNotify. On error the
 * message is logged and shown as a toast, and the page is not called.
 */
package com.vallavan.lib.leto.main;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.MgcLoginListener;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.log.LetoLog;

import org.json.JSONObject;

final class LoginResultListener implements MgcLoginListener {
    final WebLoginCallback parent;

    LoginResultListener(WebLoginCallback webLoginCallback) {
        this.parent = webLoginCallback;
    }

    @Override
    public final void loginSuccess(LoginResultBean loginData) {
        if (this.parent.fragment.webView != null) {
            this.parent.fragment.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote(new Gson().toJson(loginData)) + ")");
        }
    }

    @Override
    public final void loginError(LoginErrorMsg loginErrorMsg) {
        LetoLog.debug(this.parent.fragment.tag, "Login fail:" + loginErrorMsg.msg);
        ToastUtil.s(this.parent.fragment.getActivity(), loginErrorMsg.msg);
    }
}
