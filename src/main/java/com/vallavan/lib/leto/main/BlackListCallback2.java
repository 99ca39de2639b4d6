package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.listener.IBlackListListener;

final class BlackListCallback2 implements IBlackListListener {
    BlackListCallback2(WebViewActivity paramWebViewActivity) {
        this.activity = paramWebViewActivity;
    }

    @Override
    public final void onFail(String paramString1, String paramString2) {
        (new Handler(Looper.getMainLooper())).post(new BlackListFailRunnable3(this, paramString2));
    }

    @Override
    public final void inBlackList(boolean paramBoolean) {
        (new Handler(Looper.getMainLooper())).post(new BlackListResultRunnable2(this, paramBoolean));
    }

    final WebViewActivity activity;
}
