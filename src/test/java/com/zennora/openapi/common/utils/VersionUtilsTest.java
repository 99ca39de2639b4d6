package com.zennora.openapi.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.zennora.kukool.fish.Engine;
import com.zennora.openapi.WKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import localserver.DataServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    @Test
    public void aDebuggableBuildIsToldOfTheNewerVersionTheServerReports() throws Exception {
        Engine.startServers();
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DataServer.sdkVersion = "3.2.0";
        try {
            WKConfig.build(app, "wk-test-app", "wk-test-channel-key", "wk-test-app-secret", "wk-test-salt", "test-channel").setOverSea(false).init();
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("WK").isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue(ShadowLog.getLogsForTag("WK").get(0).msg.contains("please update to 3.2.0"));
        } finally {
            DataServer.sdkVersion = null;
        }
    }
}
