package com.zennora.data.open;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTrackerTest {

    @Test
    public void anUpdateIsReportedOnlyWhenTheVersionCodeRose() throws Exception {
        Application app = SdkTestSupport.init();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 2000;
        UpdateTracker tracker = new UpdateTracker(app);
        app.getSharedPreferences("__wk_agent_sdk_33", 0).edit().putLong("ab", info.versionCode - 1).commit();
        tracker.onTrigger(app, "PROCESS_START", 0);
        JSONObject ext = new JSONObject(SdkTestSupport.awaitEvent("$update", true).getString("ext"));
        assertEquals(String.valueOf(info.versionCode - 1), ext.getString("lvc"));
        assertEquals(String.valueOf(info.versionCode), ext.getString("vc"));

        Thread.sleep(300);
        tracker.onTrigger(app, "PROCESS_START", 0);
        Thread.sleep(500);
        Analytics.getInstance().trigger("SCREEN_OFF", 0);
        Thread.sleep(500);
        assertEquals(1, SdkTestSupport.events("$update").size());
    }
}
