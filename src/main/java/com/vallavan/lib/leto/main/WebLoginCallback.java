/*
 * Handles the result of verifying the page's user. A verified user is passed to
 * verificationUserNotify. When login is required, it opens either the built-in login dialog or the
 * host's custom login, and LoginResultListener or CustomLoginListener then forwards the outcome to
 * the page.
 */
package com.vallavan.lib.leto.main;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.VerifyUserInteract;
import com.pelnefen.game.base.login.LoginDialogHelper;

import org.json.JSONObject;

final class WebLoginCallback implements VerifyUserInteract.VerifyUserListener {
    final WebViewFragment fragment;

    WebLoginCallback(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public final void onVerified(LoginResultBean loginData) {
        if (loginData != null && this.fragment.webView != null) {
            this.fragment.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote(new Gson().toJson(loginData)) + ")");
        }
    }

    @Override
    public final void onLoginRequired() {
        // Without a host-provided login, the built-in login dialog is shown
        if (Leto.getInstance().getLoginCallBack() == null) {
            // Any loading dialog still showing is dismissed first, and the field is then reused to
            // hold the login dialog so a later call can close it.
            if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
                this.fragment.loadingDialog.dismiss();
            }
            this.fragment.loadingDialog = new LoginDialogHelper().showLoginDialog(this.fragment.getActivity(), new LoginResultListener(this));
            return;
        }
        Leto.getInstance().showCustomLogin(this.fragment.getActivity(), new CustomLoginListener(this));
    }
}
