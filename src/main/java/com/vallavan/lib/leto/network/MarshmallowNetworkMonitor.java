/*
 * Watches connectivity and doze mode together. start registers a DozeReceiver for idle-mode
 * changes and registers itself as a network callback limited to internet-capable, unrestricted
 * networks. Network gains and losses report NetworkState read from the context, while idle-mode
 * broadcasts go through DozeReceiver, which uses isDozing to pick the state it reports. stop
 * undoes both registrations and clears the fields.
 */
package com.vallavan.lib.leto.network;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.PowerManager;

@TargetApi(23)
public final class MarshmallowNetworkMonitor extends ConnectivityManager.NetworkCallback implements NetworkMonitor {

    /**
     * Package-private so that DozeReceiver can reach the listener.
     */
    Listener listener;
    private Context                 context;
    private ConnectivityManager     connectivityManager;
    /**
     * Created once with the monitor, so stop can unregister the same receiver object that start
     * registered.
     */
    private final BroadcastReceiver idleReceiver = new DozeReceiver(this);

    /**
     * Start network monitoring
     * @param c Context
     * @param l Listener object will be notified on network state changes
     */
    @Override
    public final void start(Context c, Listener l) {
        this.context = c;
        this.listener = l;
        this.connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Register idle mode intent receiver
        IntentFilter idleFilter = new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        // With this in place, the listener also hears about idle-mode changes when no network
        // comes or goes.
        c.registerReceiver(this.idleReceiver, idleFilter);

        // Only networks that have both capabilities trigger onAvailable and onLost.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build();

        this.connectivityManager.registerNetworkCallback(request, this);
    }

    /**
     * Stop network monitoring
     */
    @Override
    public final void stop() {
        try { this.connectivityManager.unregisterNetworkCallback(this); } catch (Exception ignore) {}
        // Each unregistration has its own try block, so a failure in the first one does not skip
        // the second.
        try { this.context.unregisterReceiver(this.idleReceiver); } catch (Exception ignore) {}

        this.context = null;
        this.listener = null;
        this.connectivityManager = null;
    }

    /**
     * Returns true only when the device is in idle mode and isIgnoringBatteryOptimizations returns
     * false for this package.
     */
    protected static boolean isDozing(Context c) {
        String name = c.getPackageName();
        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        boolean isOptimizingBattery = pm.isIgnoringBatteryOptimizations(name);
        return (pm.isDeviceIdleMode() && !isOptimizingBattery);
    }

    @Override
    public final void  onAvailable(Network n) {
        try {
            // A callback that arrives after stop finds the fields cleared; the exception that
            // follows is caught and printed, not thrown.
            NetworkState ns = NetworkState.getNetworkState(context);
            this.listener.onNetworkChanged(ns);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public final void  onLost(Network n) {
        try {
            NetworkState ns = NetworkState.getNetworkState(context);
            this.listener.onNetworkChanged(ns);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
}
