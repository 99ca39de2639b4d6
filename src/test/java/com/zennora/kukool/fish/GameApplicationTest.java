package com.zennora.kukool.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.TaichiApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.valdarix.common.UserApp;
import com.vallavan.lib.leto.Leto;
import com.zennora.kukool.fish.util.AppStateMonitor;
import com.zennora.openapi.common.wkid.WKID;

import localserver.DbtServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class GameApplicationTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Engine.startServers();
    }

    private static boolean serverGot(java.util.List<?> received, String... parts) {
        synchronized (received) {
            for (Object request : received) {
                boolean all = true;
                for (String part : parts) {
                    all &= request.toString().contains(part);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startInTheMainProcessSetsUpEverySdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertEquals("com.fingertip.heyu", Application.getProcessName());

        assertEquals(WKID.getInstance().get(app), TaichiApp.deviceId);
        for (int i = 0; i < 200 && !(TaichiApp.getString("gamecenter01", "A").equals("B")
                && serverGot(DbtServer.received, "YOUR_DBT_APP_KEY")); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("B", TaichiApp.getString("gamecenter01", "A"));
        assertTrue(UserApp.getInstance().isInitSDKResult());
        assertTrue(serverGot(DbtServer.received, "YOUR_DBT_APP_KEY"));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1.0.0", CrashReport.getAppVer());
        assertNotNull(AppStateMonitor.getInstance());
        assertTrue(ShadowLog.getLogsForTag("TalkingData").toString().contains("init channel=GooglePlay"));
        assertNotNull(Leto.getInstance());
    }
}
