/*
 * Drives page loading for the activity's WebView. It shows the loading view when a page starts and
 * hides it when the page finishes. Non-web links go to other apps through a VIEW intent, and
 * requests whose URL matches an entry of the activity's loadAsserts are answered with the bundled
 * asset of that name. All state lives on the shared WebViewActivity: showLoading and loadingView
 * gate the loading view, gameHelper is told when a page finishes, and loadAsserts lists the files
 * served locally.
 */
package com.vallavan.lib.leto.main;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.bean.WebLoadAssert;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

final class ActivityWebViewClient extends WebViewClient {
    ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        LetoLog.error("Webview onPageStarted", "url=" + url);
        // The loading view is only touched when showLoading is set, so an activity that hides it
        // never has it made visible here.
        if (this.activity.showLoading && this.activity.loadingView.getVisibility() == View.GONE)
            this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LetoLog.error(this.activity.TAG, "url=" + url);
        // Non-web schemes are handed to another application
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no installed app can handle the link, a toast with the localized message is
                // shown and the exception goes no further.
                ToastUtil.s(webView.getContext(), this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.leto_error_no_application_to_open_url")));
            }
            // Returning true stops the WebView from loading the URL itself, even when no app could
            // open it; returning false lets web URLs load in place.
            return true;
        }
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The activity's post-load hook runs before the loading view is hidden and before
        // gameHelper hears that the page finished.
        WebViewActivity.afterPageFinished(this.activity.webView);
        if (this.activity.showLoading && this.activity.loadingView.getVisibility() == View.VISIBLE)
            this.activity.loadingView.setVisibility(View.GONE);
        if (this.activity.gameHelper != null)
            this.activity.gameHelper.onPageFinished();
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        super.onFormResubmission(webView, dontResend, resend);
        // Always resending lets a page that came from a form POST reload without asking the user.
        resend.sendToTarget();
    }

    // Serves matching requests from the bundled assets
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Matching is by substring on the whole URL: an entry named "lib.js" matches
        // ".../static/lib.js?v=1". The first entry whose asset opens wins; an IOException falls
        // through to the next entry and finally to the default handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (WebLoadAssert webLoadAssert : this.activity.loadAsserts) {
                if (!TextUtils.isEmpty(url) && url.contains(webLoadAssert.getName())) {
                    try {
                        InputStream is = this.activity.getAssets().open(webLoadAssert.getName());
                        LetoLog.error("hongliang", "loaded：" + webLoadAssert.getName());
                        // The open stream is handed to the WebView to read, and the charset is
                        // always UTF-8 whatever the MIME type.
                        return new WebResourceResponse(webLoadAssert.getMimeType(), "UTF-8", is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This overload matches only against the URL path, so the host and query string never
        // count toward a match.
        for (WebLoadAssert webLoadAssert : this.activity.loadAsserts) {
            // The URL does not change between entries, so a request with no URL or no path skips
            // every entry and reaches the default handler.
            if (request.getUrl() == null) continue;
            if (null == request.getUrl().getPath() || TextUtils.isEmpty(request.getUrl().getPath()))
                continue;
            if (request.getUrl().getPath().contains(webLoadAssert.getName())) {
                try {
                    InputStream is = this.activity.getAssets().open(webLoadAssert.getName());
                    Log.e("hongliang", "loaded：" + webLoadAssert.getName());
                    return new WebResourceResponse(webLoadAssert.getMimeType(), "UTF-8", is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    final WebViewActivity activity;
}
