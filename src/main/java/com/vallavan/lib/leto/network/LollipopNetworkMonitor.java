/*
 * Tracks connectivity by registering itself as a ConnectivityManager callback for a plain
 * NetworkRequest. After start, every onAvailable or onLost reports a fresh NetworkState read from
 * the stored context, not the Network argument. stop unregisters the callback and clears the
 * fields, and the callbacks check for that.
 */
package com.vallavan.lib.leto.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

@TargetApi(21)
public final class LollipopNetworkMonitor extends ConnectivityManager.NetworkCallback implements NetworkMonitor {

    private Context                 context;
    private ConnectivityManager     connectivityManager;
    private Listener                listener;

    @Override
    public final void start(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest request = new NetworkRequest.Builder().build();
        this.connectivityManager.registerNetworkCallback(request, this);
    }

    @Override
    public final void stop() {
        // Any exception is swallowed, including the NullPointerException when start never ran, so
        // stop always reaches the field clearing below.
        try { this.connectivityManager.unregisterNetworkCallback(this); } catch (Exception ignore) {}
        this.context = null;
        this.listener = null;
        this.connectivityManager = null;
    }

    @Override
    public final void  onAvailable(Network network) {
        // Local copies mean that a stop running during the callback cannot null a field between
        // the check and the call.
        Listener listener = this.listener;
        Context context = this.context;
        if (listener == null || context == null) return;
        listener.onNetworkChanged(NetworkState.getNetworkState(context));
    }

    @Override
    public final void  onLost(Network network) {
        Listener listener = this.listener;
        Context context = this.context;
        if (listener == null || context == null) return;
        listener.onNetworkChanged(NetworkState.getNetworkState(context));
    }
}
