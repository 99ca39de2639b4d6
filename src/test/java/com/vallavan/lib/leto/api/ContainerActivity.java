package com.vallavan.lib.leto.api;

import static com.vallavan.lib.leto.LetoTestSupport.waitFor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Test side of the API modules: a game container that records the events the modules push to the
 * game ("name params"), and the page's part, which sends an event name through the registry and
 * reads the result.
 */
public class ContainerActivity extends Activity implements ILetoContainer {
    public final List<String> events = new ArrayList<>();
    public FrameLayout adContainer;
    public ApiContainer api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        adContainer = new FrameLayout(this);
        root.addView(adContainer);
        setContentView(root);
    }

    @Override
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int pageId) {
        events.add(event + " " + params);
    }

    public static ContainerActivity start(AppConfig config) {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        activity.api = new ApiContainer(activity, config);
        return activity;
    }

    public static ContainerActivity start() {
        return start(new AppConfig("1001", "user1"));
    }

    public JSONObject call(String event, String params) throws Exception {
        return call(api, event, params);
    }

    public JSONObject event(String name) throws Exception {
        return event(events, name);
    }

    /** Sends the event and waits  for its result. */
    public static JSONObject call(ApiContainer api, String event, String params) throws Exception {
        final List<String> results = new ArrayList<>();
        api.invoke(event, params, results::add);
        waitFor(() -> !results.isEmpty());
        return new JSONObject(results.get(0));
    }

    /** The params of the first recorded event of that name. */
    public static JSONObject event(List<String> events, String name) throws Exception {
        waitFor(() -> find(events, name) != null);
        return new JSONObject(find(events, name));
    }

    private static String find(List<String> events, String name) {
        for (String event : new ArrayList<>(events)) {
            if (event.startsWith(name + " ")) {
                return event.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** A server on 127.0.0.1 (port 0) with one handler; its base url is "http://127.0.0.1:port". */
    public static HttpServer server(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
