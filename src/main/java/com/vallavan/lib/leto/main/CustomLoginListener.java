/*
 * Receives the result of the host-supplied login started by WebLoginCallback. A cancel is only
 * logged. A success syncs the user with the returned ids, and CustomSyncUserListener then passes
 * the synced user on to the page.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.request.UserSyncRequest;
import com.pelnefen.game.base.listener.ILoginListener;
import com.vallavan.lib.leto.log.LetoLog;

final class CustomLoginListener implements ILoginListener {
    final WebLoginCallback parent;

    CustomLoginListener(WebLoginCallback webLoginCallback) {
        this.parent = webLoginCallback;
    }

    @Override
    public final void onCancel() {
        LetoLog.debug(this.parent.fragment.tag, "Login cancel");
    }

    @Override
    public final void onLoginSuccess(String userId, String sessionId) {
        UserSyncRequest.syncUserInfo(this.parent.fragment.getActivity(), userId, sessionId, new CustomSyncUserListener(this));
    }
}
