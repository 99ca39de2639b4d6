package com.zennora.data.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zennora.open.udid.NetworkModelFiller;
import com.zennora.open.udid.UploadParams;
import com.zennora.open.udid.UploadPayload;

import java.util.Map;

/**
 * While BytesCodec.wifiInfoEnabled, records the connected Wi-Fi ("$wifi" with netModel, capBssid,
 * capSsid) on each Wi-Fi connection and on MAX_DELAY.
 */
final class WifiInfoUploader implements EventListener, UploadListener {
    private static final WifiInfoUploader INSTANCE = new WifiInfoUploader();
    private Context context;
    private long lastTime = -1;

    static WifiInfoUploader getInstance() {
        return INSTANCE;
    }

    void registerReceiver(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    record();
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void onTrigger(Context context, String policy, int tag) {
        record();
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    @Override
    public long getMaxDelay() {
        return ReportStrategy.getRetryInterval();
    }

    private synchronized void record() {
        if (!BytesCodec.wifiInfoEnabled || context == null) {
            return;
        }
        Map<String, String> wifi = new NetworkModelFiller().fillNetworkInfo(new UploadPayload(), new UploadParams(context, true)).extras;
        if (wifi.containsKey("capBssid")) {
            lastTime = System.currentTimeMillis();
            WKData.recordSystemEvent("$wifi", wifi);
        }
    }
}
