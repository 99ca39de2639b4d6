/*
 * Keeps the activity's title view in step with the page shown in its WebView, and falls back to
 * the activity's defaultTitle when the page reports no title.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActivityWebChromeClient extends WebChromeClient {
    ActivityWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // An empty or null page title falls back to defaultTitle; if that is empty too, the title
        // view keeps whatever text it already shows.
        if (!TextUtils.isEmpty(title)) {
            this.activity.titleView.setText(title);
        } else if (!TextUtils.isEmpty(this.activity.defaultTitle)) {
            this.activity.titleView.setText(this.activity.defaultTitle);
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    final WebViewActivity activity;
}
