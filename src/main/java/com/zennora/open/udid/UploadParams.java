package com.zennora.open.udid;

import android.content.Context;

public final class UploadParams {
    public final Context context;
    public final boolean collectWifi;

    public UploadParams(Context context, boolean collectWifi) {
        this.context = context;
        this.collectWifi = collectWifi;
    }
}
