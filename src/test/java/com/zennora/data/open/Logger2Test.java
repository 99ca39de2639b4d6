package com.zennora.data.open;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    @Test
    public void eachTreeKeepsItsLevelsAndTag() {
        ShadowLog.clear();
        Logger2.uprootAll();
        try {
            Logger2.plant(new TaggedLogcatTree());
            Logger2.d("tagged %s", "call");
            assertEquals("tagged call", ShadowLog.getLogsForTag("Logger2Test").get(0).msg);

            Logger2.uprootAll();
            Logger2.plant(new WarnLogTree());
            Logger2.info("hidden info");
            Logger2.warn("shown warning");
            assertEquals(1, ShadowLog.getLogsForTag("WKData").size());

            Logger2.uprootAll();
            Logger2.plant(new WkLogTree());
            Logger2.debug("hidden debug");
            Logger2.info("shown info");
            assertEquals("shown info", ShadowLog.getLogsForTag("WKLog").get(0).msg);
            assertEquals(1, ShadowLog.getLogsForTag("WKLog").size());
            assertTrue(ShadowLog.getLogsForTag("WKData").get(0).msg.equals("shown warning"));
        } finally {
            Logger2.uprootAll();
            ReportStrategy.currentMode = -1;
            ReportStrategy.applyMode(0, RuntimeEnvironment.getApplication());
        }
    }
}
