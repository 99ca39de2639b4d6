/*
 * Listens for connectivity-change broadcasts and calls onConnected on each registered SyncCallback
 * whenever the active network is connected or connecting. The constructor adds one callback and
 * registers the receiver on the caller's context. It also sets skipNextEvent, so the first
 * broadcast delivered after registration (such as the sticky current-state intent) is consumed
 * without notifying anyone. getCurrentNetworkInfo returns null for a lost network, a missing
 * permission or an error, and the receiver then calls no callback.
 */
package com.zennora.open.udid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public final class SyncTask {
    private Context mContext;
    /**
     * While true, the next broadcast is dropped even if it reports a connection; the receiver
     * clears it on that first event.
     */
    boolean skipNextEvent;
    /**
     * Read from onReceive, which registerReceiver without a handler runs on the main thread.
     */
    ArrayList<SyncCallback> listeners = new ArrayList();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean isAvail = false;
                NetworkInfo info = SyncTask.getCurrentNetworkInfo(context);
                if (SyncTask.this.skipNextEvent) {
                    SyncTask.this.skipNextEvent = false;
                } else {
                    if (info == null) {
                        // nothing is notified when connectivity is lost
                        for (SyncCallback callback : SyncTask.this.listeners) {
                        }

                    } else {
                        // Counts a network that is still connecting, so onConnected can fire
                        // before traffic actually flows.
                        if (info.isConnectedOrConnecting()) {
                            isAvail = true;
                        }

                        if (isAvail) {
                            for (SyncCallback callback : SyncTask.this.listeners) {
                                callback.onConnected();
                            }
                        } else {
                            // nothing is notified when connectivity is lost
                            for (SyncCallback callback : SyncTask.this.listeners) {
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * The given context owns the receiver registration.
     */
    public SyncTask(Context context, SyncCallback callback) {
        this.mContext = context;
        this.skipNextEvent = true;
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Returns the active NetworkInfo, or null when the service is missing, ACCESS_NETWORK_STATE is
     * not granted, no network is active, or an Exception is raised (reported to Logger2.sink).
     */
    static NetworkInfo getCurrentNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                boolean isPermGranted = PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
                if (isPermGranted) {
                    return manager.getActiveNetworkInfo();
                }
                return null;
            }
        } catch (Exception e) {
            Logger2.sink.report(e);
        }
        return null;
    }

    /**
     * Implemented by callers that want to react when a connection becomes available.
     */
    public interface SyncCallback {
        void onConnected();
    }
}
