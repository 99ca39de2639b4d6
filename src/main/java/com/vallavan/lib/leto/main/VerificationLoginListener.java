package com.vallavan.lib.leto.main;

import android.util.Log;

import com.google.gson.Gson;
import com.vallavan.lib.leto.widget.SuggestActionDialog;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.MgcLoginListener;
import com.pelnefen.game.base.util.ToastUtil;
import org.json.JSONObject;

final class VerificationLoginListener implements MgcLoginListener {
    VerificationLoginListener(VerificationCallback paramVerificationCallback) {
        this.outer = paramVerificationCallback;
    }

    public final void loginError(LoginErrorMsg paramLoginErrorMsg) {
        Log.d(this.outer.activity.TAG, "Login fail:" + paramLoginErrorMsg.msg);
        ToastUtil.s(this.outer.activity, paramLoginErrorMsg.msg);
    }

    public final void loginSuccess(LoginResultBean paramLoginResultBean) {
        if (paramLoginResultBean.getSuggest_action() == 2) {
            (new SuggestActionDialog()).show(this.outer.activity, new VerificationDialogCallback(this));
        } else if (this.outer.activity.webView != null) {
            this.outer.activity.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote((new Gson()).toJson(paramLoginResultBean)) + ")");
        }
    }

    final VerificationCallback outer;
}
