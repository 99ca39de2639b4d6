package com.vallavan.lib.leto.api.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The page's "mgc" object: each call is handed to the listener on the main thread.
 */
public class MgcJsBridge {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMgcListener listener;
    private String appId;
    private String parentAppId;

    public MgcJsBridge(Context context, String token, IMgcListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) { this.appId = appId; }
    public void setParentAppId(String parentAppId) { this.parentAppId = parentAppId; }

    public void destroy() {
        listener = null;
    }

    @JavascriptInterface
    public String getAppId() { return appId; }

    @JavascriptInterface
    public String getParentAppId() { return parentAppId; }

    @JavascriptInterface
    public void paySuccess(final String sdkOrderId, final String orderId, final float amount) {
        post(new Call() { void run(IMgcListener l) { l.paySuccess(sdkOrderId, orderId, amount); } });
    }

    @JavascriptInterface
    public void payFail(final int code, final float amount, final String errorMsg) {
        post(new Call() { void run(IMgcListener l) { l.payFail(code, amount, errorMsg); } });
    }

    @JavascriptInterface
    public void checkUser() {
        post(new Call() { void run(IMgcListener l) { l.checkUser(); } });
    }

    @JavascriptInterface
    public void verificationUser() {
        post(new Call() { void run(IMgcListener l) { l.verificationUser(); } });
    }

    @JavascriptInterface
    public void getCode() {
        post(new Call() { void run(IMgcListener l) { l.getCode(); } });
    }

    @JavascriptInterface
    public void startGame(final String gameId) {
        post(new Call() { void run(IMgcListener l) { l.startGame(gameId); } });
    }

    @JavascriptInterface
    public void addFavorites(final String gameId) {
        post(new Call() { void run(IMgcListener l) { l.addFavorites(gameId); } });
    }

    @JavascriptInterface
    public void cancelFavorites(final String gameId) {
        post(new Call() { void run(IMgcListener l) { l.cancelFavorites(gameId); } });
    }

    @JavascriptInterface
    public void getRecentList() {
        post(new Call() { void run(IMgcListener l) { l.getRecentList(); } });
    }

    @JavascriptInterface
    public void getFavoritesList() {
        post(new Call() { void run(IMgcListener l) { l.getFavoritesList(); } });
    }

    @JavascriptInterface
    public void syncUserInfo() {
        post(new Call() { void run(IMgcListener l) { l.syncUserInfo(); } });
    }

    @JavascriptInterface
    public void downloadApk(final String url) {
        post(new Call() { void run(IMgcListener l) { l.downloadApk(url); } });
    }

    private void post(final Call call) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) call.run(listener);
            }
        });
    }

    private abstract static class Call {
        abstract void run(IMgcListener listener);
    }
}
