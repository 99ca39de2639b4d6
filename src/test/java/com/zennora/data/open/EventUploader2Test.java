package com.zennora.data.open;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EventUploader2Test {

    @Test
    public void realtimeEventsGoOutAtOnceAndTheDefaultHostTakesOverAnUnknownHost() throws Exception {
        Application app = SdkTestSupport.init();
        boolean foreground = EventUploader2.isEnabled;
        EventUploader2.isEnabled = false;
        EventUploader2 uploader = EventUploader2.getInstance(app);
        try {
            uploader.submit(new EventRecord(app, "realtime_1", null, System.currentTimeMillis(), 90001, "1"));
            JSONObject first = SdkTestSupport.awaitEvent("realtime_1", false);
            assertEquals("c", first.getString("dcType"));
            assertEquals("1", new JSONObject(first.getString("ext")).getString("rt"));
            assertEquals("sdk-host.example", first.getString("host"));

            DataServer.served.remove("sdk-host.example");
            uploader.submit(new EventRecord(app, "realtime_2", null, System.currentTimeMillis(), 90002, "1"));
            assertEquals("203.0.113.51", SdkTestSupport.awaitEvent("realtime_2", false).getString("host"));
            Thread.sleep(200);
            assertFalse(uploader.getStoredCount() == 1);
        } finally {
            DataServer.served.add("sdk-host.example");
            EventUploader2.isEnabled = foreground;
        }
    }
}
