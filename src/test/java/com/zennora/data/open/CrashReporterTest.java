package com.zennora.data.open;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void aCrashIsRecordedAndPassedOnToThePreviousHandler() throws Exception {
        SdkTestSupport.init();
        final List<String> triggers = new CopyOnWriteArrayList<String>();
        Analytics.getInstance().register(new EventListener() {
            @Override
            public void onTrigger(Context context, String policy, int tag) {
                triggers.add(policy);
            }
        }, "APP_CRASH");
        final List<Throwable> passedOn = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                passedOn.add(throwable);
            }
        });
        try {
            CrashReporter reporter = new CrashReporter(new EventStore());
            assertSame(reporter, Thread.getDefaultUncaughtExceptionHandler());
            Throwable crash = new IllegalStateException("crash");
            reporter.uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, passedOn.get(0));
            for (int i = 0; i < 100 && triggers.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("APP_CRASH", triggers.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void sdkErrorsAreReportedOnceEachAndTenAtMost() throws Exception {
        Application app = SdkTestSupport.init();
        LogRecorder recorder = new LogRecorder(app);
        recorder.log(Log.WARN, "WKData", "only a warning", null);
        recorder.log(Log.ASSERT, "WKData", "sdk failure 1", new IllegalStateException("broken store"));
        recorder.log(Log.ASSERT, "WKData", "sdk failure 1", new IllegalStateException("broken store"));
        SdkTestSupport.awaitEvent("$sdk_error", true);
        JSONObject ext = null;
        for (int i = 0; i < 20 && ext == null; i++) {
            Analytics.getInstance().trigger("SCREEN_OFF", 0);
            Thread.sleep(250);
            for (JSONObject event : SdkTestSupport.events("$sdk_error")) {
                JSONObject fields = new JSONObject(event.getString("ext"));
                if ("sdk failure 1".equals(fields.optString("msg"))) {
                    assertTrue(ext == null);
                    ext = fields;
                }
            }
        }
        assertEquals("java.lang.IllegalStateException: broken store", ext.getString("cause"));

        final List<String> reported = new CopyOnWriteArrayList<String>();
        ErrorReportHandler handler = new ErrorReportHandler(app) {
            @Override
            protected void reportError(Context context, ErrorEvent errorEvent) {
                reported.add(errorEvent.message);
            }
        };
        for (int i = 0; i < 12; i++) {
            handler.log(Log.ASSERT, "WKData", "failure " + i, null);
            handler.log(Log.ASSERT, "WKData", "failure " + i, null);
        }
        assertEquals(10, reported.size());
        assertTrue(reported.contains("failure 9") && !reported.contains("failure 10"));
    }
}
