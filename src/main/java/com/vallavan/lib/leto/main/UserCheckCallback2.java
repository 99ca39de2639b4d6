/*
 * Answers the page's user check. A known member id is sent to checkUserNotify as a JSON-quoted
 * string, and a failed request starts a login through the built-in dialog or the host's own login.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginDialogHelper;
import org.json.JSONObject;

final class UserCheckCallback2 extends HttpCallbackDecode<LoginResultBean> {
    UserCheckCallback2(WebViewActivity activity, Context context, String authkey) {
        super(context, authkey);
        this.activity = activity;
    }

    @Override
    public final void onDataSuccess(LoginResultBean loginResult) {
        // A response with an empty member id sends nothing to the page, while a failed request
        // starts a login.
        if (loginResult != null && !TextUtils.isEmpty(loginResult.getMem_id()) && this.activity.webView != null) {
            this.activity.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(loginResult.getMem_id()) + ")");
        }
    }

    @Override
    public final void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        // Without a custom login callback the built-in login dialog is shown
        if (Leto.getInstance().getLoginCallBack() == null) {
            // Any open dialog is dismissed first, so only one login dialog is on screen and
            // loginDialog refers to the one showing.
            if (this.activity.loginDialog != null && this.activity.loginDialog.isShowing())
                this.activity.loginDialog.dismiss();
            this.activity.loginDialog = (new LoginDialogHelper()).showLoginDialog(this.activity, new LoginCallback(this));
        } else {
            // The host's login goes through CustomLoginListener2, which syncs the user before it
            // answers the page.
            Leto.getInstance().showCustomLogin(this.activity, new CustomLoginListener2(this));
        }
    }

    final WebViewActivity activity;
}
