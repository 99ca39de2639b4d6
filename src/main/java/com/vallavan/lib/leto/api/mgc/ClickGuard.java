package com.vallavan.lib.leto.api.mgc;

import android.os.SystemClock;

public final class ClickGuard {
    private static long lastClickTime;

    /** True when the previous call was less than a second ago. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }
}
