package com.vallavan.lib.leto.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connection state that network monitors report.
 */
public final class NetworkState {
    private final NetworkInfo.State state;

    NetworkState(NetworkInfo.State state) {
        this.state = state;
    }

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return new NetworkState(info == null ? NetworkInfo.State.DISCONNECTED : info.getState());
    }

    /** The state while the device dozes: no network. */
    public static NetworkState getNetworkState() {
        return new NetworkState(NetworkInfo.State.DISCONNECTED);
    }

    public NetworkInfo.State getState() {
        return state;
    }
}
