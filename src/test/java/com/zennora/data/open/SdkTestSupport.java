package com.zennora.data.open;

import android.app.Application;

import com.zennora.openapi.WKConfig;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.DataServer;

/**
 * Starts the collection server and the SDK as GameApplication does, with the test app's keys
 * (stubs/localserver/data.properties). The SDK's singletons live for the whole JVM, so each test
 * looks for its own events.
 */
final class SdkTestSupport {
    static final String KEY = "wk-test-channel-key";
    static final String IV = "wk-test-app-secret";

    static Application init() throws Exception {
        DataServer.start();
        Application app = RuntimeEnvironment.getApplication();
        WKConfig.build(app, "wk-test-app", KEY, IV, "wk-test-salt", "test-channel").setOverSea(false).init();
        // the activity monitor and the Wi-Fi receiver, first registered on the first test's application
        ActivityMonitor.init(app);
        WifiInfoUploader.getInstance().registerReceiver(app);
        // Robolectric closes every SQLite connection and data directory after a test, while the
        // SDK keeps its database for the process: each test opens it afresh.
        java.lang.reflect.Field database = EventStore2.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(EventStore2.getInstance(), null);
        java.lang.reflect.Field tables = EntityCache.class.getDeclaredField("createdTables");
        tables.setAccessible(true);
        ((java.util.Map<?, ?>) tables.get(EntityCache.getInstance())).clear();
        // The activities that earlier tests left started went with their apps: the app starts in the
        // background, in the SDK's background upload config.
        ReflectionHelpers.setField(ActivityMonitor.getInstance(), "startedActivities", 0);
        ((AtomicInteger) ReflectionHelpers.getField(SessionCounter.getInstance(), "foregroundCount")).set(0);
        if (SessionCounter.getInstance().isForeground()) {
            ((AtomicBoolean) ReflectionHelpers.getField(SessionCounter.getInstance(), "inBackground")).set(true);
            WKData.getEventRecorder().applyConfig(0, false, app);
        }
        return app;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        if (!condition.call()) {
            throw new AssertionError("condition not met in 10 s");
        }
    }

    /**
     * Waits until the server holds an event with this funId and returns the first; with batch set,
     * the batch upload is triggered meanwhile as its policies would.
     */
    static JSONObject awaitEvent(final String funId, final boolean batch) throws Exception {
        await(new Callable<Boolean>() {
            private int calls;

            @Override
            public Boolean call() throws Exception {
                if (batch && calls++ % 10 == 0) {
                    Analytics.getInstance().trigger("SCREEN_OFF", 0);
                }
                return !DataServer.events(funId).isEmpty();
            }
        });
        return DataServer.events(funId).get(0);
    }

    static List<JSONObject> events(String funId) throws Exception {
        return DataServer.events(funId);
    }
}
