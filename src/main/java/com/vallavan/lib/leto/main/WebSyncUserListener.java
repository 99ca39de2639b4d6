/*
 * Ends the user check path by answering the page's checkUserNotify.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;

import org.json.JSONObject;

final class WebSyncUserListener implements SyncUserInfoListener {
    final WebLoginListener parent;

    WebSyncUserListener(WebLoginListener webLoginListener) {
        this.parent = webLoginListener;
    }

    @Override
    public final void onSuccess(LoginResultBean loginResult) {
        if (this.parent.owner.fragment.webView != null) {
            // The member id is turned into a string and quoted, so 1001 arrives as "1001". A
            // failed sync sends '' just as a cancelled login does, so the page sees both as no
            // user.
            this.parent.owner.fragment.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(String.valueOf(loginResult.getMem_id())) + ")");
        }
    }

    @Override
    public final void onFail(String errCode, String msg) {
        if (this.parent.owner.fragment.webView != null) {
            this.parent.owner.fragment.webView.loadUrl("javascript:checkUserNotify('')");
        }
    }
}
