package com.valdarix.jh.configmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valdarix.ad.AdTestSupport;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.jh.sdk.DAUAdzManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DAULocalConfigTest extends AdTestSupport {

    @Test
    public void assetIsCopiedAndASavedDownloadWinsUnlessItIsAnotherApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open("AdzConfig.json")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                asset.write(buffer, 0, n);
            }
        }
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(new File(app.getFilesDir(), "AdzConfig.json").toPath()));
        assertEquals("1", DAUAdzManager.getInstance().cfgVer);

        String text = asset.toString("UTF-8");
        DAUConfigFileManger.getInstance().modifyNetConfig(app, text.replace("\"cfgVer\":\"1\"", "\"cfgVer\":\"7\""));
        DbtAdSdkManager.getInstance().init(app);
        assertEquals("7", DAUAdzManager.getInstance().cfgVer);

        DAUConfigFileManger.getInstance().modifyNetConfig(app, text.replace("\"cfgVer\":\"1\"", "\"cfgVer\":\"8\"").replace("heyu_ads", "other_app"));
        DbtAdSdkManager.getInstance().init(app);
        assertEquals("1", DAUAdzManager.getInstance().cfgVer);
        assertEquals("heyu_ads", DAUAdzManager.getInstance().appId);
    }
}
