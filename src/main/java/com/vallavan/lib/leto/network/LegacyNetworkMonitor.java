package com.vallavan.lib.leto.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Before API 21: listens to connectivity broadcasts.
 */
public final class LegacyNetworkMonitor implements NetworkMonitor {
    Listener listener;
    private Context context;
    private final ConnectivityReceiver receiver = new ConnectivityReceiver(this);

    @Override
    public final void start(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public final void stop() {
        try { this.context.unregisterReceiver(receiver); } catch (Exception ignore) {}
        this.context = null;
        this.listener = null;
    }
}
