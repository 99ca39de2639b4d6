/*
 * Last step of the host-login path for the user check. After UserSyncRequest syncs the account,
 * the page's checkUserNotify gets the member id as a quoted string, or an empty string when the
 * sync fails, so the page always gets an answer while the WebView exists.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import org.json.JSONObject;

final class SyncUserCallback implements SyncUserInfoListener {
    SyncUserCallback(CustomLoginListener2 outer) {
        this.outer = outer;
    }

    public final void onFail(String code, String msg) {
        if (this.outer.outer.activity.webView != null)
            this.outer.outer.activity.webView.loadUrl("javascript:checkUserNotify('')");
    }

    public final void onSuccess(LoginResultBean loginResult) {
        if (this.outer.outer.activity.webView != null) {
            this.outer.outer.activity.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(loginResult.getMem_id()) + ")");
        }
    }

    final CustomLoginListener2 outer;
}
