package com.zennora.data.open;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DcdauRecorderTest {

    @Test
    public void dauIsSentAtMostOnceAnHour() throws Exception {
        final Application app = SdkTestSupport.init();
        final DcdauRecorder recorder = DcdauRecorder.getInstance();
        recorder.saveLastReportTime(0);
        final int before = SdkTestSupport.events("dcdau").size();
        final long start = System.currentTimeMillis();
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                recorder.onTrigger(app, "MAX_DELAY", 0);
                return SdkTestSupport.events("dcdau").size() > before && recorder.readLastReportTime() >= start;
            }
        });
        JSONObject dau = SdkTestSupport.events("dcdau").get(before);
        assertEquals("r", dau.getString("dcType"));
        assertEquals("1", new JSONObject(dau.getString("ext")).getString("rt"));

        int sent = SdkTestSupport.events("dcdau").size();
        recorder.onTrigger(app, "SCREEN_ON", 0);
        Thread.sleep(500);
        assertEquals(sent, SdkTestSupport.events("dcdau").size());
    }
}
