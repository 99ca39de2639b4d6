/*
 * Gives static public entry points for event and page tracking. init takes the application context
 * from WKCommon, applies any mode remembered from an earlier setDebugMode call, copies the
 * overseas setting and sets up the shared EventTracker. Each tracking call checks its input,
 * captures the time on the caller's thread, and hands the work to TaskRunner, which calls the
 * EventTracker later.
 */
package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.wkid.WKID;

import java.util.Map;

public class WKData {

    private static Context appContext;
    private static EventTracker eventRecorder = new EventTracker();
    /**
     * Holds a requested mode until a context exists. It defaults to mode 0.
     */
    private static int debugMode = 0;

    /**
     * The context must be set before applyMode runs. Overseas apps are forced into high privacy,
     * but a non-overseas app leaves the current highPrivacy value as it is.
     */
    private static synchronized void init() {
        WKCommon wk = WKCommon.getInstance();
        appContext = wk.getApplication().getApplicationContext();

        ReportStrategy.applyMode(debugMode, appContext);
        ReportStrategy.overseas = wk.isOverSea();
        if (wk.isOverSea()) {
            WKDataConfig.setHighPrivacy(true);
        }

        eventRecorder.init(wk.getApplication());
    }

    private static void recordEvent(final boolean userEvent, final String funId, final Map<String, String> params, final long customValue) {
        // An empty funId is logged and dropped without queuing a task.
        if (TextUtils.isEmpty(funId)) {
            Log.w("WKData", "onEvent funId is null");
        } else {
            // The time is captured before queuing, so the event carries its call time, not the
            // time the task runs.
            final long timestamp = System.currentTimeMillis();
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    eventRecorder.routeEvent(userEvent, funId, params, timestamp, customValue);
                }
            });
        }
    }

    /**
     * true selects mode 1 and false selects mode 0.
     */
    public static void setDebugMode(boolean debug) {
        if (debug) {
            applyMode(1, appContext);
        } else {
            applyMode(0, appContext);
        }

    }

    // Before init the mode is only remembered and applied once a context exists
    private static void applyMode(int mode, Context ctx) {
        // appContext is null until init runs.
        if (ctx == null) {
            debugMode = mode;
        } else {
            ReportStrategy.applyMode(mode, ctx);

        }
    }

    static EventTracker getEventRecorder() {
        return eventRecorder;
    }

    public static void onPageStart(final String page) {
        // An empty page name is logged and ignored.
        if (TextUtils.isEmpty(page)) {
            Logger2.w("WKData", "onPageStart page is null");
        } else {
            final long time = System.currentTimeMillis();
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    getEventRecorder().trackPageStart(page, time);
                }
            });
        }
    }

    public static void onPageEnd(final String page) {
        if (TextUtils.isEmpty(page)) {
            Log.w("WKData", "onPageEnd page is null");
        } else {
            final long time = System.currentTimeMillis();
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    getEventRecorder().trackPageEnd(page, time);
                }
            });
        }
    }

    /**
     * The shorter overloads fill in null params and a customValue of -1.
     */
    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, params, -1);
    }

    public static void onEvent(String eventId, Map<String, String> params, long customValue) {
        recordEvent(true, eventId, params, customValue);
    }

    /**
     * Passes userEvent false, which keeps these calls apart from public onEvent calls, where it is
     * true.
     */
    static void recordSystemEvent(String eventId, Map<String, String> params) {
        recordEvent(false, eventId, params, -1);
    }


    public static void setAppDeviceId(String appDeviceId) {
        // An empty id clears the stored value. Otherwise the id is stored trimmed.
        if (TextUtils.isEmpty(appDeviceId)) {
            ReportStrategy.appDeviceId = null;
        } else {
            if (!TextUtils.isEmpty(appDeviceId)) {
                appDeviceId = appDeviceId.trim();
                if (!TextUtils.isEmpty(appDeviceId)) {
                    ReportStrategy.appDeviceId = appDeviceId;
                }

            }
        }
    }

    public static String getSDKVersion() {
        return "3.1.1";
    }

    public static String getSDKDeviceId(Context ctx) {
        String id = null;
        // A null context is logged and the method returns null.
        if (ctx == null) {
            Logger2.logTagged("WKData", "getSDKDeviceId context is null");
        } else {
            id = WKID.getInstance().get(ctx);
        }

        return id;
    }
}
