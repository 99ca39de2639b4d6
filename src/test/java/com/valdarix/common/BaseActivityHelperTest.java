package com.valdarix.common;

import static com.valdarix.common.DbtTestSupport.received;
import static com.valdarix.common.DbtTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import localserver.DbtServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityHelperTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DbtTestSupport.setUp();
    }

    @Test
    public void dayNStartIsSentOncePerDay() throws Exception {
        int twoDaysAgo = (int) (System.currentTimeMillis() / 1000) - 2 * 86400;
        SharedPreferencesUtil.setInt(app, "user_firstPlayTime", twoDaysAgo);
        VALDARIXConfigure.initSDK(app, "key_day3");

        assertTrue(SharedPreferencesUtil.getBoolean(app, "dbt_user_3_day_start_key", false));
        waitFor(() -> received("/eventUp/report.do", "\"dbtid\":\"key_day3\"", "day_3_start") != null, "day-3 start event");
    }

    @Test
    public void eventsAreMergedUploadedAndDeleted() throws Exception {
        VALDARIXConfigure.initSDK(app, "key_events");
        DbtTestSupport.waitForFirstUpload(app, "key_events");

        BaseActivityHelper.onEvent("level_pass", "3");
        BaseActivityHelper.onEvent("level_pass", "3");
        BaseActivityHelper.onEventDuration("play", 1500);
        DBTStatisticsAgent.instance().startRun(app);

        waitFor(() -> received("/eventUp/report.do",
                "\"event\":\"level_pass\",\"label\":\"3\",\"times\":2", "\"event\":\"play\"", "\"du\":1500") != null, "merged events");
        DbtTestSupport.waitForFirstUpload(app, "key_events");
    }

    @Test
    public void onlineParamsByAppVerNeedTheAppsVersion() throws Exception {
        DbtServer.onlineParams.put("chapin_time", "45");
        VALDARIXConfigure.initSDK(app, "key_appver");
        waitFor(() -> "45".equals(BaseActivityHelper.getOnlineConfigParamsByAppVer("chapin_time")), "online config");
        assertNotNull(received("/opsQry/query.do", "\"appVer\":\"1.0.0\""));
    }

    @Test
    public void installApkHandsTheFileOverThroughTheFileProvider() throws Exception {
        VALDARIXConfigure.initSDK(app, "key_apk");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(app.getFilesDir(), "game.apk");
        new FileOutputStream(apk).close();
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(BaseActivityHelper.getFileUri(act, apk), "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "InstallActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, installer);

        assertEquals(1, BaseActivityHelper.installApk(act, apk));
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals("com.fingertip.heyu.DBTFileProvider", started.getData().getAuthority());
    }
}
