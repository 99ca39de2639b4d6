package com.vallavan.lib.leto.main;

import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import org.json.JSONObject;

final class VerificationSyncCallback implements SyncUserInfoListener {
    VerificationSyncCallback(VerificationLoginCallback paramVerificationLoginCallback) {
        this.outer = paramVerificationLoginCallback;
    }

    public final void onFail(String paramString1, String paramString2) {
        String str = this.outer.outer.activity.TAG;
        StringBuilder stringBuilder = new StringBuilder("Login fail:");
        stringBuilder.append(paramString2);
        Log.d(str, stringBuilder.toString());
    }

    public final void onSuccess(LoginResultBean paramLoginResultBean) {
        if (this.outer.outer.activity.webView != null) {
            WebView webView = this.outer.outer.activity.webView;
            StringBuilder stringBuilder = new StringBuilder("javascript:verificationUserNotify(");
            stringBuilder.append(JSONObject.quote((new Gson()).toJson(paramLoginResultBean)));
            stringBuilder.append(")");
            webView.loadUrl(stringBuilder.toString());
        }
    }

    final VerificationLoginCallback outer;
}
