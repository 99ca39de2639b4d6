package com.vallavan.lib.leto.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallavan.lib.leto.main.LetoService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LetoLogTest {

    @After
    public void tearDown() {
        LetoService.getInstance().setDebugMode(false);
    }

    @Test
    public void logsOnlyInDebugMode_andEachCauseOnce() {
        LetoLog.debug("LetoLogTest", "hidden");
        assertTrue(ShadowLog.getLogsForTag("LetoLogTest").isEmpty());
        LetoService.getInstance().setDebugMode(true);
        LetoLog.logException("LetoLogTest", new RuntimeException("outer", new IllegalStateException("inner")));
        String trace = ShadowLog.getLogsForTag("LetoLogTest").get(0).msg;
        assertEquals(trace.indexOf("IllegalStateException: inner"), trace.lastIndexOf("IllegalStateException: inner"));
    }
}
