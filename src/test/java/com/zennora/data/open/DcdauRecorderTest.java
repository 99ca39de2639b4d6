package com.zennora.data.open;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DcdauRecorderTest {

    @Test
    public void dauIsSentAtMostOnceAnHour() throws Exception {
        Application app = SdkTestSupport.init();
        DcdauRecorder recorder = DcdauRecorder.getInstance();
        recorder.saveLastReportTime(0);
        int before = SdkTestSupport.events("dcdau").size();
        long start = System.currentTimeMillis();
        recorder.onTrigger(app, "MAX_DELAY", 0);
        for (int i = 0; i < 200 && SdkTestSupport.events("dcdau").size() == before; i++) {
            Thread.sleep(50);
        }
        JSONObject dau = SdkTestSupport.events("dcdau").get(before);
        assertEquals("r", dau.getString("dcType"));
        assertEquals("1", new JSONObject(dau.getString("ext")).getString("rt"));
        Thread.sleep(200);
        assertTrue(recorder.readLastReportTime() >= start);

        recorder.onTrigger(app, "SCREEN_ON", 0);
        Thread.sleep(500);
        assertEquals(before + 1, SdkTestSupport.events("dcdau").size());
    }
}
