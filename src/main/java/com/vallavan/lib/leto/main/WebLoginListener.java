/*
 * Handles the login started for a user check. A cancel reports an empty id to checkUserNotify. A
 * success syncs the user, and WebSyncUserListener answers the page with the synced member id or an
 * empty one.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.request.UserSyncRequest;
import com.pelnefen.game.base.listener.ILoginListener;

final class WebLoginListener implements ILoginListener {
    final UserCheckCallback owner;

    WebLoginListener(UserCheckCallback userCheckCallback) {
        this.owner = userCheckCallback;
    }

    @Override
    public final void onCancel() {
        if (this.owner.fragment.webView != null) {
            this.owner.fragment.webView.loadUrl("javascript:checkUserNotify('')");
        }
    }

    @Override
    public final void onLoginSuccess(String openId, String accessToken) {
        UserSyncRequest.syncUserInfo(this.owner.fragment.getActivity(), openId, accessToken, new WebSyncUserListener(this));
    }
}
