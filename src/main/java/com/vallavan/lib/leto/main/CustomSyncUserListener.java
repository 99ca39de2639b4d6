/*
 * Last step of the host login path. After the user sync succeeds, the login result is serialized
 * with Gson and passed to the page's verificationUserNotify as one quoted string.
 */
package com.vallavan.lib.leto.main;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.vallavan.lib.leto.log.LetoLog;

import org.json.JSONObject;

final class CustomSyncUserListener implements SyncUserInfoListener {
    final CustomLoginListener parent;

    CustomSyncUserListener(CustomLoginListener customLoginListener) {
        this.parent = customLoginListener;
    }

    @Override
    public final void onSuccess(LoginResultBean loginResult) {
        if (this.parent.parent.fragment.webView != null) {
            this.parent.parent.fragment.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote(new Gson().toJson(loginResult)) + ")");
        }
    }

    @Override
    public final void onFail(String errCode, String msg) {
        // A failed sync is only logged, so the page gets no call in this case.
        LetoLog.debug(this.parent.parent.fragment.tag, "Login fail:" + msg);
    }
}
