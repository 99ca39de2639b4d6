/*
 * Runs as a background Task that drains EventStore2 in batches: load, upload through
 * EventUploader, delete, and repeat. It stops at the first empty load, which reports success, or
 * at the first failed upload or delete, which reports failure. The callback is told exactly once
 * per run.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.List;

public class UploadTask extends Task {

    private EventStore2 eventStore;
    private UploadCallback callback;
    private Context context;

    public UploadTask(EventStore2 eventReporter, UploadCallback callback, Context context) {
        this.eventStore = eventReporter;
        this.callback = callback;
        this.context = context;
    }


    @Override
    public void run() {
        uploadAll();
    }

    private void notifyCallback(boolean success) {
        if (callback != null) {
            callback.onFinished(success);
        }
    }

    private void uploadAll() {
        do {
            List<EventRecord> events = eventStore.loadEvents(context);
            // An empty store on the first load also reports success, even though nothing was
            // uploaded.
            if (events == null || events.size() == 0) {
                // all events uploaded
                notifyCallback(true);
                return;
            }
            if (!EventUploader.upload(events, context)) {
                // upload failed
                notifyCallback(false);
                return;
            }
            // upload succeed
            if (!eventStore.deleteEvents(context, events)) {
                // A failed delete stops the loop. EventUploader's sent-id set makes the next run
                // skip those records when they are loaded again.
                notifyCallback(false);
                return;
            }
        } while (true);
    }

    interface UploadCallback {
        void onFinished(boolean success);
    }
}
