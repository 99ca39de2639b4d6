package com.vallavan.lib.leto.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.page.Page;

import org.json.JSONObject;

/**
 * Hosts an H5 game in a WebViewFragment, with a layer for ads over it. The game's API calls
 * (LetoJSBridge through "LetoJSCore") run in the API modules, with this activity as their container.
 */
public class LetoWebContainerActivity extends AppCompatActivity implements ILetoContainerProvider, ILetoContainer {
    WebViewFragment fragment;
    FrameLayout adContainer;
    ApiContainer apiContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        adContainer = new FrameLayout(this);
        root.addView(content, new FrameLayout.LayoutParams(-1, -1));
        root.addView(adContainer, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        fragment = new WebViewFragment();
        fragment.setAppId(getIntent().getStringExtra("app_id"));
        fragment.setTitleText(getIntent().getStringExtra("name"));
        fragment.parentAppId = getIntent().getStringExtra("src_app_id");
        fragment.iconUrl = getIntent().getStringExtra("icon");
        fragment.scene = getIntent().getIntExtra("scene", 0);
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
    }

    @JavascriptInterface
    public void invokeHandler(final String event, final String params, final String callbackId) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (apiContainer == null) {
                    // the game that started this one, its page, and the page this game shows, as navigateBackMiniProgram reads them
                    fragment.appConfig.setSrcAppId(fragment.parentAppId);
                    fragment.appConfig.setSrcAppPath(getIntent().getStringExtra("src_app_path"));
                    fragment.appConfig.getPageManager().setCurrentPage(new Page(fragment.webView, fragment.url));
                    apiContainer = new ApiContainer(LetoWebContainerActivity.this, fragment.appConfig);
                }
                apiContainer.invoke(event, params, new IApiCallback() {
                    public void onResult(String result) {
                        if (fragment.webView != null) fragment.webView.evaluateJavascript(Page.buildInvokeCallbackJs(callbackId, result), null);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (apiContainer != null) apiContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (apiContainer != null) apiContainer.onPause();
    }

    @Override
    protected void onDestroy() {
        if (apiContainer != null) apiContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    public ILetoContainer getLetoContainer() {
        return this;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int pageId) {
        if (fragment.webView != null) {
            fragment.webView.evaluateJavascript("LetoJSBridge.subscribeHandler(" + JSONObject.quote(event) + "," + params + "," + pageId + ")", null);
        }
    }
}
