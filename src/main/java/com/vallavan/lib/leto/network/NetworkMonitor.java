package com.vallavan.lib.leto.network;

import android.content.Context;
import android.os.Build;

public interface NetworkMonitor {
    void start(Context context, Listener listener);

    void stop();

    final class Factory {
        /** The monitor for this Android version. */
        public static NetworkMonitor create() {
            if (Build.VERSION.SDK_INT >= 23) return new MarshmallowNetworkMonitor();
            if (Build.VERSION.SDK_INT >= 21) return new LollipopNetworkMonitor();
            return new LegacyNetworkMonitor();
        }
    }
}
