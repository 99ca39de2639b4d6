/*
 * Keeps the fragment's chargeTitle in step with the loaded page. A non-empty page title is shown;
 * otherwise the fragment's own titleText is used; with neither, the old text stays.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 class TitleChromeClient extends WebChromeClient {

     final WebViewFragment fragment;

    TitleChromeClient(WebViewFragment owner) {
         super();
         fragment = owner;
     }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            fragment.chargeTitle.setText(title);

        } else if (!TextUtils.isEmpty(fragment.titleText)) {
            fragment.chargeTitle.setText(fragment.titleText);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress only reaches the default handling; nothing in the fragment tracks it.
        super.onProgressChanged(view, newProgress);

    }
}
