package com.zennora.openapi;

import android.app.Application;

import com.zennora.data.open.WKData;
import com.zennora.open.udid.UdidManager;
import com.zennora.openapi.common.wkid.WKID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WKConfigTest {

    @Test
    public void initFillsTheSettingsAndStartsTheModulesUnderOneDeviceId() throws Exception {
        DataServer.start();
        Application app = RuntimeEnvironment.getApplication();
        WKConfig.build(app, "wk-test-app", "wk-test-channel-key", "wk-test-app-secret", "wk-test-salt", "test-channel").setOverSea(false).init();

        String id = WKID.getInstance().get(app);
        assertFalse(id.isEmpty());
        assertEquals(id, WKID.getInstance().get(app));
        assertEquals(id, WKData.getSDKDeviceId(app));
        // the udid module, started by init, works under this device id
        UdidManager udid = UdidManager.InstanceHolder.getInstance();
        assertTrue(udid.initialized.get());
        assertEquals(id, udid.dhid);
    }
}
