/*
 * Forwards a code obtained through GetCodeInteract to the page's getCodeNotify as a quoted string.
 * An empty code or a missing web view sends nothing, and a failure is only logged.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.http.GetCodeInteract;

import org.json.JSONObject;

final class GetCodeCallback implements GetCodeInteract.GetCodeListener {
    final WebViewFragment fragment;

    GetCodeCallback(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public final void onCodeReceived(String code) {
        if (!TextUtils.isEmpty(code) && this.fragment.webView != null) {
            this.fragment.webView.loadUrl("javascript:getCodeNotify(" + JSONObject.quote(code) + ")");
        }
    }

    @Override
    public final void onCodeFailed(String errMsg) {
        LetoLog.debug(this.fragment.tag, "getCode fail: " + errMsg);
    }
}
