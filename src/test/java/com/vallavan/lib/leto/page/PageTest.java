package com.vallavan.lib.leto.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A game page: loading, API calls from its script and pull-down refresh. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {

    @Test
    public void pageCallsApis_andGetsResultsAndEvents() {
        final StringBuilder calls = new StringBuilder();
        Page page = new Page(RuntimeEnvironment.getApplication(), new File("/games/7"), 1, new Page.ApiInvoker() {
            @Override
            public void invoke(String event, String params, IApiCallback callback) {
                calls.append(event).append(params);
                callback.onResult("{\"errMsg\":\"" + event + ":ok\"}");
            }
        });
        page.load("index.html", "level=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///games/7/index.html?level=2", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("index.html", page.getPagePath());

        page.invokeHandler("getStorage", "{\"key\":\"a\"}", "5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getStorage{\"key\":\"a\"}", calls.toString());
        assertEquals("LetoJSBridge.invokeCallbackHandler(\"5\",{\"errMsg\":\"getStorage:ok\"})", shadowOf(page.webView).getLastEvaluatedJavascript());
        assertEquals("{\"errMsg\":\"setStorageSync:ok\"}", page.invokeHandlerSync("setStorageSync", "{}"));

        new RefreshListener(page).onRefresh();
        assertEquals("LetoJSBridge.subscribeHandler(\"onPullDownRefresh\",{},1)", shadowOf(page.webView).getLastEvaluatedJavascript());
    }
}
