/*
 * Handler that closes the FunctionActivity it was built with as soon as any message arrives,
 * whatever the message holds.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
    final FunctionActivity activity;

    FinishHandler(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.finish();
    }
}
