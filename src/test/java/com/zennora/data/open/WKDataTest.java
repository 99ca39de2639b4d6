package com.zennora.data.open;

import android.app.Application;

import com.zennora.openapi.WKConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import localserver.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WKDataTest {

    @Test
    public void customAndSystemEventsReachTheServerWithTheirFields() throws Exception {
        SdkTestSupport.init();
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        WKData.onEvent("win_level", params, 1200);
        WKData.onEvent("$login");
        WKDataExt.onPayStart("order-1", 600, "CNY", "gem", 2, WKDataExt.PaySource.Alipay);
        WKDataExt.onPaySuccess("order-1");

        JSONObject win = SdkTestSupport.awaitEvent("win_level", true);
        JSONObject ext = new JSONObject(win.getString("ext"));
        assertEquals("3", ext.getString("level"));
        assertEquals("1200", ext.getString("dur"));
        assertEquals("test-channel", win.getString("chid"));
        assertEquals("o", win.getString("dcType"));
        assertTrue(win.has("sid") && win.has("seq") && ext.has("rb"));
        // a user event may not take an id of the SDK's own
        SdkTestSupport.awaitEvent("_login", true);
        assertTrue(SdkTestSupport.events("$login").isEmpty());
        JSONObject pay = new JSONObject(SdkTestSupport.awaitEvent("$paysuccess", true).getString("ext"));
        assertEquals("600", pay.getString("cy"));
        assertEquals("gem", pay.getString("item"));
        assertEquals("2", pay.getString("number"));
        assertEquals("2", pay.getString("source"));
    }

    @Test
    public void theBatchStoreDrainsAndSendsEachEventOnceEvenAfterARefusal() throws Exception {
        Application app = SdkTestSupport.init();
        // the server does not know this app: it refuses and the events stay stored
        WKConfig.build(app, "unknown-app", SdkTestSupport.KEY, SdkTestSupport.IV, "wk-test-salt", "test-channel").init();
        WKData.onEvent("batch_a");
        WKData.onEvent("batch_b");
        Thread.sleep(500);
        Analytics.getInstance().trigger("SCREEN_OFF", 0);
        Thread.sleep(500);
        assertTrue(SdkTestSupport.events("batch_a").isEmpty());

        SdkTestSupport.init();
        SdkTestSupport.awaitEvent("batch_a", true);
        SdkTestSupport.awaitEvent("batch_b", true);
        Analytics.getInstance().trigger("SCREEN_OFF", 0);
        Thread.sleep(500);
        assertEquals(1, SdkTestSupport.events("batch_a").size());
        assertEquals(1, SdkTestSupport.events("batch_b").size());
        for (EventRecord event : EventStore2.getInstance().loadEvents(app)) {
            assertFalse(event.funId.startsWith("batch_"));
        }
    }

    @Test
    public void theServerPausesRealtimeUploadsAndTheDebugModeUsesTheTestHost() throws Exception {
        Application app = SdkTestSupport.init();
        try {
            DataServer.dataConfig = "{\"c\":1}";
            WKData.onEvent("config_on");
            SdkTestSupport.awaitEvent("config_on", true);
            assertFalse(SessionCounter.getInstance().isFlagValid("c"));
            EventRecord paused = new EventRecord(app, "paused_rt", null, System.currentTimeMillis(), 1, "1");
            assertFalse(HttpSender.sendEvents(java.util.Collections.singletonList(paused), app));
            assertTrue(SdkTestSupport.events("paused_rt").isEmpty());

            DataServer.dataConfig = "{\"c\":0}";
            WKData.onEvent("config_off");
            SdkTestSupport.awaitEvent("config_off", true);
            assertTrue(SessionCounter.getInstance().isFlagValid("c"));

            DataServer.dataConfig = null;
            WKData.setDebugMode(true);
            WKData.onEvent("debug_mode");
            assertEquals("test-host.example", SdkTestSupport.awaitEvent("debug_mode", true).getString("host"));
        } finally {
            DataServer.dataConfig = null;
            WKData.setDebugMode(false);
        }
    }
}
