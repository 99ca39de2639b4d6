package com.vallavan.lib.leto.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;

import org.json.JSONObject;

import java.io.File;

/**
 * One WebView of a packaged mini-game, showing a file of the game's package. Its script calls
 * APIs through the "LetoJSCore" object and gets results and events through LetoJSBridge.
 */
public class Page {

    /** Runs an API call of the page. */
    public interface ApiInvoker {
        void invoke(String event, String params, IApiCallback callback);
    }

    public final SwipeRefreshLayout refreshLayout;
    final WebView webView;
    final String root;
    final int id;
    private final ApiInvoker invoker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    String path;
    String query;
    String lastResult;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Page(Context context, File root, int id, ApiInvoker invoker) {
        this.root = root.getPath();
        this.id = id;
        this.invoker = invoker;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(this, "LetoJSCore");
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(webView);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    /** The page of an H5 game: the url that its container's own WebView shows. */
    public Page(WebView webView, String url) {
        this.webView = webView;
        path = url;
        root = "";
        id = 1;
        invoker = null;
        refreshLayout = null;
    }

    public String getPagePath() {
        return path;
    }

    /** Loads path?query of the game's package. */
    public void load(String path, String query) {
        this.path = path;
        this.query = query;
        handler.post(new ReloadRunnable(this));
    }

    static void reload(Page page, String path, String query) {
        String url = "file://" + page.root + "/" + path + (query == null || query.isEmpty() ? "" : "?" + query);
        LetoLog.debug("Page", "load " + url);
        page.webView.loadUrl(url);
    }

    public static String buildInvokeCallbackJs(String callbackId, String result) {
        return "LetoJSBridge.invokeCallbackHandler(" + JSONObject.quote(callbackId) + "," + result + ")";
    }

    public void dispatchEvent(String event, String params) {
        dispatchEvent(event, params, id);
    }

    public void dispatchEvent(String event, String params, int pageId) {
        webView.evaluateJavascript("LetoJSBridge.subscribeHandler(" + JSONObject.quote(event) + "," + params + "," + pageId + ")", null);
    }

    public void onResume() {
        handler.post(new ResumeTimersTask(this));
    }

    public void onPause() {
        webView.pauseTimers();
    }

    public void destroy() {
        webView.destroy();
    }

    @JavascriptInterface
    public void invokeHandler(final String event, final String params, final String callbackId) {
        handler.post(new Runnable() {
            public void run() {
                invoker.invoke(event, params, new InvokeCallback(Page.this, event, callbackId, false));
            }
        });
    }

    @JavascriptInterface
    public String invokeHandlerSync(String event, String params) {
        lastResult = null;
        invoker.invoke(event, params, new InvokeCallback(this, event, "", true));
        return lastResult;
    }
}
