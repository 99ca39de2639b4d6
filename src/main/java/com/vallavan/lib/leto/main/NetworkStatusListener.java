/*
 * Forwards network changes to the running game as an onAppNetworkStatusChange event, but only
 * while an app service exists.
 */
package com.vallavan.lib.leto.main;

import android.net.NetworkInfo;

import com.vallavan.lib.leto.network.Listener;
import com.vallavan.lib.leto.network.NetworkState;
import com.pelnefen.game.base.util.NetworkUtil;

final class NetworkStatusListener implements Listener {
    final LetoActivity activity;

    NetworkStatusListener(LetoActivity letoActivity) {
        this.activity = letoActivity;
    }

    @Override
    public final void onNetworkChanged(NetworkState networkStatus) {
        if (this.activity.appService != null) {
            // Only the CONNECTED state counts as connected, so a CONNECTING state yields
            // "isConnected": false in the hand-built JSON payload. The type string from
            // NetworkUtil is placed inside quotes as networkType.
            boolean isNetworkConnected = networkStatus.getState() == NetworkInfo.State.CONNECTED;
            String networkNotReachableError = NetworkUtil.getNetworkType(this.activity);
            this.activity.appService.dispatchEvent("onAppNetworkStatusChange", String.format("{\"isConnected\": %s, \"networkType\": \"%s\"}", new Object[]{isNetworkConnected ? "true" : "false", networkNotReachableError}), 0);
        }
    }
}
