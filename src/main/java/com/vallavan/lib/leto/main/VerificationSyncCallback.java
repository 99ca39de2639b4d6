package com.vallavan.lib.leto.main;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import org.json.JSONObject;

final class VerificationSyncCallback implements SyncUserInfoListener {
    VerificationSyncCallback(VerificationLoginCallback paramVerificationLoginCallback) {
        this.outer = paramVerificationLoginCallback;
    }

    public final void onFail(String paramString1, String paramString2) {
        Log.d(this.outer.outer.activity.TAG, "Login fail:" + paramString2);
    }

    public final void onSuccess(LoginResultBean paramLoginResultBean) {
        if (this.outer.outer.activity.webView != null) {
            this.outer.outer.activity.webView.loadUrl("javascript:verificationUserNotify(" + JSONObject.quote((new Gson()).toJson(paramLoginResultBean)) + ")");
        }
    }

    final VerificationLoginCallback outer;
}
