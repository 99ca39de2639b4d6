package com.vallavan.lib.leto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnefen.game.base.http.SdkApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LetoServer;

/** Shared by the container's tests: the platform stand-in server, Leto, and waiting on the main looper. */
public final class LetoTestSupport {

    /** Starts the platform server, points SdkApi at it and initialises Leto for this test's app. */
    public static String start() throws Exception {
        String base = LetoServer.start();
        SdkApi.baseUrl = base + "/";
        ReflectionHelpers.setStaticField(Leto.class, "instance", null);
        // FileProvider keeps the first test's (temporary) external files dir for the JVM's life
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        return base;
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
