/*
 * Takes the result of the built-in login dialog during verification. An error is logged and shown
 * as a toast, with no call to the page. A success sends the whole login result as JSON to
 * verificationUserNotify, unless the suggested action is 2, in which case a SuggestActionDialog is
 * shown instead.
 */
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
    VerificationLoginListener(VerificationCallback outer) {
        this.outer = outer;
    }

    public final void loginError(LoginErrorMsg loginErrorMsg) {
        Log.d(this.outer.activity.TAG, "Login fail:" + loginErrorMsg.msg);
        ToastUtil.s(this.outer.activity, loginErrorMsg.msg);
    }

    public final void loginSuccess(LoginResultBean loginResult) {
        if (loginResult.getSuggest_action() == 2) {
            (new SuggestActionDialog()).show(this.outer.activity, new VerificationDialogCallback(this));
        } else if (this.outer.activity.webView != null) {
            // Gson turns the whole login result into JSON, and JSONObject.quote then wraps it so
            // the page receives one string.
            this.outer.activity.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote((new Gson()).toJson(loginResult)) + ")");
        }
    }

    final VerificationCallback outer;
}
