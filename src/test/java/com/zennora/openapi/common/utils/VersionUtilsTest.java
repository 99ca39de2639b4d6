package com.zennora.openapi.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    @Test
    public void onlyADebuggableBuildAsksForTheLatestVersion() throws Exception {
        final List<URI> asked = new CopyOnWriteArrayList<URI>();
        final ProxySelector previous = ProxySelector.getDefault();
        // a request for the version server is recorded and then fails here, on this machine
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (previous != null && !"open.zennora.com".equals(uri.getHost())) {
                    return previous.select(uri);
                }
                asked.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("[nowhere]", 80)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            VersionUtils.checkSDKVersion(app, "3.1.1");
            Thread.sleep(300);
            assertTrue(asked.isEmpty());

            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            VersionUtils.checkSDKVersion(app, "3.1.1");
            for (int i = 0; i < 100 && asked.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("open.zennora.com", asked.get(0).getHost());
        } finally {
            ProxySelector.setDefault(previous);
        }
    }
}
