package com.vallavan.lib.leto.main;

import android.webkit.WebView;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import org.json.JSONObject;

final class SyncUserCallback implements SyncUserInfoListener {
    SyncUserCallback(CustomLoginListener2 paramCustomLoginListener2) {
        this.outer = paramCustomLoginListener2;
    }

    public final void onFail(String paramString1, String paramString2) {
        if (this.outer.outer.activity.webView != null)
            this.outer.outer.activity.webView.loadUrl("javascript:checkUserNotify('')");
    }

    public final void onSuccess(LoginResultBean paramLoginResultBean) {
        if (this.outer.outer.activity.webView != null) {
            WebView webView = this.outer.outer.activity.webView;
            StringBuilder stringBuilder = new StringBuilder("javascript:checkUserNotify(");
            stringBuilder.append(JSONObject.quote(paramLoginResultBean.getMem_id()));
            stringBuilder.append(")");
            webView.loadUrl(stringBuilder.toString());
        }
    }

    final CustomLoginListener2 outer;
}
