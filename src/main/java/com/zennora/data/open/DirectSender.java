package com.zennora.data.open;

import android.content.Context;

/**
 * Sends one event at once on the upload thread, past the event store.
 */
final class DirectSender {

    interface Callback {
        void onResult(boolean success);
    }

    static void send(EventRecord event, Context context) {
        sendWithCallback(event, context, null);
    }

    static void sendWithCallback(final EventRecord event, final Context context, final Callback callback) {
        UploadExecutor.execute(new Task() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = HttpSender.sendEvent(event, context);
                } finally {
                    if (callback != null) {
                        callback.onResult(success);
                    }
                }
            }
        });
    }
}
