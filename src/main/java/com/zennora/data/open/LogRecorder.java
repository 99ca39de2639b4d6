package com.zennora.data.open;

import android.content.Context;

/**
 * Sends the SDK's own errors as "$sdk_error" events, each distinct error at most once a day.
 */
final class LogRecorder extends ErrorReportHandler {

    LogRecorder(Context context) {
        super(context);
    }

    @Override
    protected void reportError(Context context, ErrorEvent errorEvent) {
        if (DailyQuota.getInstance().tryAcquire(context, errorEvent.hash, errorEvent.message)) {
            WKData.recordSystemEvent("$sdk_error", errorEvent.toMap());
        }
    }
}
