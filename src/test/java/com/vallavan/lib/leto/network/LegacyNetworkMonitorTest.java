package com.vallavan.lib.leto.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyNetworkMonitorTest {

    @Test
    public void reportsEachConnectivityChange_untilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        final List<NetworkInfo.State> states = new ArrayList<>();
        LegacyNetworkMonitor monitor = new LegacyNetworkMonitor();
        monitor.start(context, new Listener() {
            @Override
            public void onNetworkChanged(NetworkState state) {
                states.add(state.getState());
            }
        });
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        monitor.stop();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.size());
        assertEquals(NetworkInfo.State.CONNECTED, states.get(0));
    }
}
