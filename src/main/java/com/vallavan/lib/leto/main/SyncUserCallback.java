package com.vallavan.lib.leto.main;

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
            this.outer.outer.activity.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(paramLoginResultBean.getMem_id()) + ")");
        }
    }

    final CustomLoginListener2 outer;
}
