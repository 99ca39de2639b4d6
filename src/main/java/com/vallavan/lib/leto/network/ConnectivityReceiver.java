/*
 * Forwards every broadcast it receives to the listener of the monitor it was built with, reporting
 * the network state read fresh from the receiving context.
 */
package com.vallavan.lib.leto.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    final LegacyNetworkMonitor owner;

    ConnectivityReceiver(LegacyNetworkMonitor o) {
        this.owner = o;
    }

    @Override public final void onReceive(Context c, Intent i) {
        this.owner.listener.onNetworkChanged(NetworkState.getNetworkState(c));
    }
}
