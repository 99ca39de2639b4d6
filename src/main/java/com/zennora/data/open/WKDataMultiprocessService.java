package com.zennora.data.open;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * Runs in the main process and takes the pages and events of the app's other processes.
 */
public class WKDataMultiprocessService extends Service {

    private final RemoteInterface.Stub binder = new RemoteInterface.Stub() {
        @Override
        public void sendPageStart(final String activityName, final int activityHashCode, final long timestamp) {
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    WKData.getEventRecorder().onPageStart(activityName, activityHashCode, timestamp, true);
                }
            });
        }

        @Override
        public void sendPageEnd(final String activityName, final int activityHashCode, final long timestamp, final long duration) {
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    WKData.getEventRecorder().onPageEnd(activityName, activityHashCode, timestamp, duration, true);
                }
            });
        }

        @Override
        public void sendEvent(final boolean isPrivate, final String eventId, final Map properties, final long timestamp, final long duration) {
            TaskRunner.execute(new Task() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    WKData.getEventRecorder().routeEvent(isPrivate, eventId, (Map<String, String>) properties, timestamp, duration);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
