/*
 * Receives the black-list check result, which may arrive on any thread, and posts it to the main
 * looper so the runnables change the activity's state on the UI thread.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.listener.IBlackListListener;

final class BlackListCallback2 implements IBlackListListener {
    BlackListCallback2(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFail(String errorCode, String errorMsg) {
        (new Handler(Looper.getMainLooper())).post(new BlackListFailRunnable3(this, errorMsg));
    }

    @Override
    public final void inBlackList(boolean inList) {
        (new Handler(Looper.getMainLooper())).post(new BlackListResultRunnable2(this, inList));
    }

    final WebViewActivity activity;
}
