package com.vallavan.lib.leto.main;

import android.util.Log;

import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.request.UserSyncRequest;

final class VerificationLoginCallback implements ILoginListener {
    VerificationLoginCallback(VerificationCallback paramVerificationCallback) {
        this.outer = paramVerificationCallback;
    }

    @Override
    public final void onCancel() {
        Log.d(this.outer.activity.TAG, "Login cancel");
    }

    @Override
    public final void onLoginSuccess(String paramString1, String paramString2) {
        UserSyncRequest.syncUserInfo(this.outer.activity, paramString1, paramString2, new VerificationSyncCallback(this));
    }

    final VerificationCallback outer;
}
