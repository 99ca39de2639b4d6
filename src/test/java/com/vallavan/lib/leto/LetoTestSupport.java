package com.vallavan.lib.leto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.pelnefen.game.base.ProcessService;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.page.Page;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LetoServer;

/** Shared by the container's tests: the platform stand-in server, Leto, and waiting on the main looper. */
public final class LetoTestSupport {
    private static int calls;

    /** Starts the platform server, points SdkApi at it and initialises Leto for this test's app. */
    public static String start() throws Exception {
        String base = LetoServer.start();
        SdkApi.baseUrl = base + "/";
        ReflectionHelpers.setStaticField(Leto.class, "instance", null);
        com.valdarix.common.DbtTestSupport.forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        return base;
    }

    /** The app's ProcessService answers a bind, as on a device (Robolectric binds no service by itself). */
    public static void bindProcessService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessService.class),
                Robolectric.buildService(ProcessService.class).create().get().onBind(null));
    }

    /** Opens the packaged game 2002 as the host does (Leto.jumpMiniGameWithAppId); returns it with its page and detail loaded. */
    public static LetoActivity openGame() throws Exception {
        start();
        bindProcessService();
        final Activity host = Robolectric.setupActivity(Activity.class);
        Leto.getInstance().jumpMiniGameWithAppId(host, "2002");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        final LetoActivity game = Robolectric.buildActivity(LetoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> views(game.getWindow().getDecorView(), WebView.class).size() == 1 && GameUtil.getGameDetail(game, "2002") != null);
        Scripts.RUN.clear();
        return game;
    }

    /** The game's page calls the API through its bridge (LetoJSCore.invokeHandler); returns the result the page gets back. */
    public static JSONObject call(LetoActivity game, String event, String params) throws Exception {
        String id = String.valueOf(++calls);
        WebView page = views(game.getWindow().getDecorView(), WebView.class).get(0);
        ((Page) shadowOf(page).getJavascriptInterface("LetoJSCore")).invokeHandler(event, params, id);
        return script("LetoJSBridge.invokeCallbackHandler(" + JSONObject.quote(id) + ",");
    }

    /** The params of the first event of that name the container sent the game. */
    public static JSONObject event(String name) throws Exception {
        return script("LetoJSBridge.subscribeHandler(" + JSONObject.quote(name) + ",");
    }

    private static JSONObject script(final String start) throws Exception {
        final String[] found = new String[1];
        waitFor(() -> {
            for (String script : new ArrayList<>(Scripts.RUN)) {
                if (found[0] == null && script.startsWith(start)) found[0] = script.substring(start.length());
            }
            return found[0] != null;
        });
        return (JSONObject) new JSONTokener(found[0]).nextValue();
    }

    /** Keeps every script run in a page (the API results and events a game gets); api/robolectric.properties installs it. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        static final List<String> RUN = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            RUN.add(script);
        }
    }

    /** A server on 127.0.0.1 with one handler. */
    public static HttpServer server(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The receiver of that type that the app registered for package installs. */
    public static <T extends BroadcastReceiver> T installReceiver(Class<T> type) {
        for (BroadcastReceiver each : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(installOf("any"))) {
            if (type.isInstance(each)) return type.cast(each);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A download ad counts the install of its own app only; reported tells whether it counted one. */
    public static void assertOwnInstallCounted(MgcAdBean ad, Callable<Boolean> reported) throws Exception {
        ad.adActionType = 2;
        ad.dappName = "Example Game";
        ad.dappPkgName = "com.example.game";
        ad.dappInstalledReportUrls.add(SdkApi.baseUrl + "installed");
        for (String installed : new String[]{"com.example.other", "com.example.game"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(installOf(installed));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(installed, installed.equals(ad.dappPkgName), reported.call());
        }
    }

    private static Intent installOf(String packageName) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (RuntimeException e) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    public static String lastUrl(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
