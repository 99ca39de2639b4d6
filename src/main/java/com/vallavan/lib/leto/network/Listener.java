/*
 * Callback given a NetworkState each time a monitor reports a change.
 */
package com.vallavan.lib.leto.network;

public interface Listener {
    void onNetworkChanged(NetworkState state);
}
