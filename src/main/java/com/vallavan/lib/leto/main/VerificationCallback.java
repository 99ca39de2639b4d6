/*
 * Handles user verification for the page. A verified result is turned into JSON by Gson and sent
 * to verificationUserNotify as a quoted string. When a login is needed, the built-in dialog or the
 * host's own login is used as in the user check, with verification listeners that answer the same
 * function.
 */
package com.vallavan.lib.leto.main;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginDialogHelper;
import com.pelnefen.game.base.http.VerifyUserInteract;
import org.json.JSONObject;

final class VerificationCallback implements VerifyUserInteract.VerifyUserListener {
    VerificationCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginRequired() {
        if (Leto.getInstance().getLoginCallBack() == null) {
            // Dismissing an open dialog first keeps only one login dialog on screen.
            if (this.activity.loginDialog != null && this.activity.loginDialog.isShowing())
                this.activity.loginDialog.dismiss();
            this.activity.loginDialog = (new LoginDialogHelper()).showLoginDialog(this.activity, new VerificationLoginListener(this));
        } else {
            Leto.getInstance().showCustomLogin(this.activity, new VerificationLoginCallback(this));
        }
    }

    @Override
    public final void onVerified(LoginResultBean loginResult) {
        // The JSON text is wrapped as a JavaScript string literal, so the page receives a string
        // to parse, not an object.
        if (loginResult != null && this.activity.webView != null) {
            this.activity.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote((new Gson()).toJson(loginResult)) + ")");
        }
    }

    final WebViewActivity activity;
}
