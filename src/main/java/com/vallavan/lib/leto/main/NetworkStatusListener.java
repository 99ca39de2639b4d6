package com.vallavan.lib.leto.main;

import android.net.NetworkInfo;

import com.vallavan.lib.leto.network.NetworkChangeListener;
import com.vallavan.lib.leto.network.NetworkStatus;
import com.pelnefen.game.base.util.NetworkUtil;

final class NetworkStatusListener implements NetworkChangeListener {
    final LetoActivity activity;

    NetworkStatusListener(LetoActivity letoActivity) {
        this.activity = letoActivity;
    }

    @Override
    public final void onNetworkChanged(NetworkStatus networkStatus) {
        if (this.activity.appService != null) {
            boolean isNetworkConnected = networkStatus.getState() == NetworkInfo.State.CONNECTED;
            String networkNotReachableError = NetworkUtil.getNetworkType(this.activity);
            this.activity.appService.dispatchEvent("onAppNetworkStatusChange", String.format("{\"isConnected\": %s, \"networkType\": \"%s\"}", new Object[]{isNetworkConnected ? "true" : "false", networkNotReachableError}), 0);
        }
    }
}
