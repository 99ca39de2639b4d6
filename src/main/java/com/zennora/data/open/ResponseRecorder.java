package com.zennora.data.open;

import android.content.Context;

/**
 * In debug mode, logs each realtime or direct request's outcome.
 */
final class ResponseRecorder {
    private static final ResponseRecorder INSTANCE = new ResponseRecorder();

    static ResponseRecorder getInstance() {
        return INSTANCE;
    }

    boolean isEnabled() {
        return ReportStrategy.debugEnabled;
    }

    void record(Context context, Record record) {
        Logger2.info("response url[%s] body[%s] ts[%d]", record.url, record.response, record.timestamp);
    }

    static class Record {
        final String url;
        final String response;
        final long timestamp;

        Record(Context context, String url, String response, long timestamp) {
            this.url = url;
            this.response = response;
            this.timestamp = timestamp;
        }
    }
}
