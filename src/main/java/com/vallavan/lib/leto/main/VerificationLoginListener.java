package com.vallavan.lib.leto.main;

import android.util.Log;
import android.webkit.WebView;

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
        String str = this.outer.activity.TAG;
        StringBuilder stringBuilder = new StringBuilder("Login fail:");
        stringBuilder.append(paramLoginErrorMsg.msg);
        Log.d(str, stringBuilder.toString());
        ToastUtil.s(this.outer.activity, paramLoginErrorMsg.msg);
    }

    public final void loginSuccess(LoginResultBean paramLoginResultBean) {
        if (paramLoginResultBean.getSuggest_action() == 2) {
            (new SuggestActionDialog()).show(this.outer.activity, new VerificationDialogCallback(this));
        } else if (this.outer.activity.webView != null) {
            WebView webView = this.outer.activity.webView;
            StringBuilder stringBuilder = new StringBuilder("javascript:verificationUserNotify(");
            stringBuilder.append(JSONObject.quote((new Gson()).toJson(paramLoginResultBean)));
            stringBuilder.append(")");
            webView.loadUrl(stringBuilder.toString());
        }
    }

    final VerificationCallback outer;
}
