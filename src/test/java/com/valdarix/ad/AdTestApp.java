package com.valdarix.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleySingleton;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.jh.sdk.DAUAdzManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.AdzServer;

/**
 * The application of the ad tests: starts the SDKs as GameApplication does, with the ad config and
 * report servers pointed at the local AdzServer.
 */
public class AdTestApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DAUAdzManager.urlRewriter = AdzServer::rewrite;
        VolleySingleton.urlRewriter = AdzServer::rewrite;
        VALDARIXConfigure.setLogEnabled(true);
        VALDARIXConfigure.initSDK(this, "test_app_key");
        DbtAdSdkManager.getInstance().init(this);
    }

    /** Runs the main looper, its clock kept with the real one, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
