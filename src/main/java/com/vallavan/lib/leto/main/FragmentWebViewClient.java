/*
 * Drives the fragment's WebView page lifecycle. Page start and finish toggle loadingPanel, but
 * only once the fragment's isLoaded flag is set; finish also reapplies the cache mode. Each
 * request seen by the string-URL intercept hook posts a NavButtonsUpdater, so the back controls
 * follow the page history. Links whose scheme is not http, https or ftp go to the system as a VIEW
 * intent instead of loading in the page.
 */
package com.vallavan.lib.leto.main;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

class FragmentWebViewClient extends WebViewClient {
        final WebViewFragment fragment;

        FragmentWebViewClient(WebViewFragment owner) {
            super();
            fragment = owner;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LetoLog.error("Webview onPageStarted", "url=" + url);
            if (fragment.isLoaded) {
                // The visibility check keeps a repeated start from setting an already visible
                // panel again.
                if (fragment.loadingPanel.getVisibility() == View.GONE) {
                    fragment.loadingPanel.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
            // The platform default of this overload delegates to the string-URL overload below, so
            // the navigation update also runs on newer systems.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This hook runs on a thread other than the UI thread, so the button update is posted
            // to the main looper. It fires per resource, so one page can queue many updates.
            new Handler(Looper.getMainLooper()).post(new NavButtonsUpdater(this));

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LetoLog.error(fragment.tag, "url=" + url);
            // Any https URL also starts with http; these schemes return false so the WebView loads
            // them itself.
            if (url.startsWith("http") || url.startsWith("https") ||
                    url.startsWith("ftp")) {
            } else {
                try {
                    // 以下固定写法
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // Example: a tel: URL opens in whichever app handles it; when no app does,
                    // ActivityNotFoundException leads to the toast below.
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有安装应用的情况
                    ToastUtil.s(view.getContext(), fragment.getResources().getString(MResource.getIdByName(fragment.getActivity(),
                            "R.string.leto_error_no_application_to_open_url")));
                }
                // true is returned even when no app was found, so the WebView never tries to load
                // such a URL.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished page, including later navigations inside the same WebView.
            WebViewFragment.applyCacheMode(fragment.webView);

            if (fragment.isLoaded) {
                if (fragment.loadingPanel.getVisibility() == View.VISIBLE) {
                    fragment.loadingPanel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);

            resend.sendToTarget();
        }
    }
