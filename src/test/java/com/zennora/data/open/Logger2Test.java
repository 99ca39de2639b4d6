package com.zennora.data.open;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    @Test
    public void theDebugModeLogsTheSdksInfoTheDefaultModeOnlyItsWarnings() throws Exception {
        SdkTestSupport.init();
        ShadowLog.clear();
        Analytics.getInstance().trigger("SCREEN_OFF", 0);
        Thread.sleep(500);
        assertTrue(ShadowLog.getLogsForTag("WKData").isEmpty());
        try {
            WKData.setDebugMode(true);
            SdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Analytics.getInstance().trigger("SCREEN_OFF", 0);
                    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WKData")) {
                        if (item.msg.startsWith("Event trigger by policy[SCREEN_OFF]")) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        } finally {
            WKData.setDebugMode(false);
        }
    }
}
