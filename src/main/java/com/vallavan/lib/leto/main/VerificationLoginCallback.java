/*
 * Takes the result of the host's own login during verification. A cancel is only logged, so the
 * page gets no call. A success syncs the user through UserSyncRequest, and
 * VerificationSyncCallback then answers verificationUserNotify.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.request.UserSyncRequest;

final class VerificationLoginCallback implements ILoginListener {
    VerificationLoginCallback(VerificationCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onCancel() {
        Log.d(this.outer.activity.TAG, "Login cancel");
    }

    @Override
    public final void onLoginSuccess(String userId, String token) {
        UserSyncRequest.syncUserInfo(this.outer.activity, userId, token, new VerificationSyncCallback(this));
    }

    final VerificationCallback outer;
}
