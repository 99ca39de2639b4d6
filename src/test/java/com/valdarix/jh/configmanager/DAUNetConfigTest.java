package com.valdarix.jh.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.valdarix.ad.AdTestSupport;
import com.valdarix.jh.sdk.DAUAdzManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import localserver.AdzServer;

@RunWith(RobolectricTestRunner.class)
public class DAUNetConfigTest extends AdTestSupport {

    @Test
    public void serverConfigIsRequestedSavedAndLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1", DAUAdzManager.getInstance().cfgVer);
        waitFor(() -> "2".equals(DAUAdzManager.getInstance().cfgVer));
        Map<String, String> request = null;
        for (Map<String, String> r : AdzServer.received) {
            if (r.get("path").endsWith("/getAdzCfg.do")) {
                request = r;
            }
        }
        assertEquals("heyu_ads", request.get("appId"));
        assertEquals("1", request.get("cfgVer"));
        assertEquals(app.getPackageName(), request.get("pkg"));
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "AdzConfig.json").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("\"cfgVer\":\"2\""));
    }
}
