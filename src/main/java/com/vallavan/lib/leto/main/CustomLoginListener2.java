package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.request.UserSyncRequest;

final class CustomLoginListener2 implements ILoginListener {
    CustomLoginListener2(UserCheckCallback2 paramUserCheckCallback2) {
        this.outer = paramUserCheckCallback2;
    }

    @Override
    public final void onCancel() {
        if (this.outer.activity.webView != null)
            this.outer.activity.webView.loadUrl("javascript:checkUserNotify('')");
    }

    @Override
    public final void onLoginSuccess(String paramString1, String paramString2) {
        UserSyncRequest.syncUserInfo(this.outer.activity, paramString1, paramString2, new SyncUserCallback(this));
    }

    final UserCheckCallback2 outer;
}
