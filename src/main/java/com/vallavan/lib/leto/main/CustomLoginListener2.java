/*
 * Reports the result of the host's own login to the page's checkUserNotify. Cancelling sends an
 * empty id at once. A successful login first syncs the user through UserSyncRequest, and
 * SyncUserCallback then gives the page its answer.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.request.UserSyncRequest;

final class CustomLoginListener2 implements ILoginListener {
    CustomLoginListener2(UserCheckCallback2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onCancel() {
        if (this.outer.activity.webView != null)
            this.outer.activity.webView.loadUrl("javascript:checkUserNotify('')");
    }

    @Override
    public final void onLoginSuccess(String userId, String token) {
        UserSyncRequest.syncUserInfo(this.outer.activity, userId, token, new SyncUserCallback(this));
    }

    final UserCheckCallback2 outer;
}
