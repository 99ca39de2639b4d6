package com.vallavan.lib.leto.widget;

import android.os.SystemClock;
import android.view.View;

public class ClickGuard {

    /** Ignores a click that comes within half a second of the last handled one. */
    public abstract static class GuardedOnClickListener implements View.OnClickListener {
        private long lastClick = -1000;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick >= 500 && onClicked()) lastClick = now;
        }

        /** Returns whether the click was handled. */
        public abstract boolean onClicked();
    }
}
