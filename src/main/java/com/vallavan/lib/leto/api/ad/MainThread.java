package com.vallavan.lib.leto.api.ad;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private static final MainThread INSTANCE = new MainThread();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThread getInstance() {
        return INSTANCE;
    }

    public final void post(Runnable task) {
        handler.post(task);
    }
}
