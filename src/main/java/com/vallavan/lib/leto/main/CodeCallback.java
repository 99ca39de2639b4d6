/*
 * Passes a code fetched through GetCodeInteract to the page by calling its getCodeNotify
 * JavaScript function. A failure is only logged, so the page gets no call then.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.http.GetCodeInteract;

final class CodeCallback implements GetCodeInteract.GetCodeListener {

    CodeCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String code) {
        // An empty code or a missing WebView drops the result without a call to the page.
        if (!TextUtils.isEmpty(code) && this.activity.webView != null) {
            this.activity.webView.loadUrl("javascript:getCodeNotify('" + code + "')");
        }
    }

    @Override
    public final void onCodeFailed(String msg) {
        LetoLog.debug(this.activity.TAG, "getCode fail: " + msg);
    }

    final WebViewActivity activity;
}
