/*
 * After the host's login during verification, sends the synced login result to the page's
 * verificationUserNotify as JSON quoted for JavaScript. A sync failure is only logged, so the page
 * gets no answer on that path.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import org.json.JSONObject;

final class VerificationSyncCallback implements SyncUserInfoListener {
    VerificationSyncCallback(VerificationLoginCallback outer) {
        this.outer = outer;
    }

    public final void onFail(String code, String msg) {
        Log.d(this.outer.outer.activity.TAG, "Login fail:" + msg);
    }

    public final void onSuccess(LoginResultBean loginResult) {
        if (this.outer.outer.activity.webView != null) {
            this.outer.outer.activity.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote((new Gson()).toJson(loginResult)) + ")");
        }
    }

    final VerificationLoginCallback outer;
}
