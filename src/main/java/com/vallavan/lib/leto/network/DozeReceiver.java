/*
 * Receives the broadcasts for the owning monitor. When isDozing reports true, it sends the
 * listener the no-argument NetworkState; otherwise it sends the state read from the context.
 */
package com.vallavan.lib.leto.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DozeReceiver extends BroadcastReceiver {

    final MarshmallowNetworkMonitor owner;

    DozeReceiver(MarshmallowNetworkMonitor o) {
        this.owner = o;
    }

    @Override public final void onReceive(Context c, Intent i) {
        if (MarshmallowNetworkMonitor.isDozing(c))
            this.owner.listener.onNetworkChanged(NetworkState.getNetworkState());
        else
            this.owner.listener.onNetworkChanged(NetworkState.getNetworkState(c));
    }
}
