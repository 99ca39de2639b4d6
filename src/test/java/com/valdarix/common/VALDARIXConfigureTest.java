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

import com.android.volley.VolleySingleton;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.DbtServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VALDARIXConfigureTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DbtTestSupport.setUp();
    }

    @Test
    public void initSDKStartsTheAgentsAgainstTheServers() throws Exception {
        final List<String> urls = new CopyOnWriteArrayList<>();
        VolleySingleton.urlRewriter = url -> {
            urls.add(url);
            return DbtServer.rewrite(url);
        };
        VALDARIXConfigure.initSDK(app, "key_init");

        assertTrue(UserApp.getInstance().isInitSDKResult());
        assertEquals(app, UserApp.curApp());
        assertEquals("YOUR_BUGLY_KEY", UserApp.getBuglyKey(app));
        waitFor(() -> "1.0.0".equals(DBTOnlineConfigAgent.getConfigParams("c_appVer")), "online config");
        assertNotNull(received("/opsQry/query.do", "\"dbtid\":\"key_init\"", "\"pkg\":\"com.fingertip.heyu\""));
        waitFor(() -> received("/eventUp/report.do", "\"dbtid\":\"key_init\"", "day_1_start") != null, "day-1 start event");
        waitFor(() -> received("/weshare_wx/adReq.do", "reqtype=1", "installs=com.example.other") != null
                && SharedPreferencesUtil.getInt(app, "DBT_UploadDownAndOpen", 0) == 1, "install report");
        assertNotNull(received("/weshare_wx/adReq.do", "&adrid=0&", "&phoneno=0&device=MANUFACTURER:"));
        // the device's identifiers go over TLS
        assertTrue(urls.toString(), urls.contains("https://adreq.example/weshare_wx/adReq.do?srcid=ABCD"));
    }

    @Test
    public void initMainActRequestsTheMissingPermissions() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        VALDARIXConfigure.initMainAct(act);

        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains("android.permission.READ_PHONE_STATE"));
    }

    @Test
    public void exitLetsTheGameShowItsExit() {
        final boolean[] shown = new boolean[1];
        VALDARIXConfigure.exit(Robolectric.buildActivity(Activity.class).setup().get(), new DBTPayManager.ExitDelegate() {
            @Override
            public void showExit() {
                shown[0] = true;
            }

            @Override
            public void onExit() {
            }
        });
        assertTrue(shown[0]);
    }

    @Test
    public void privacyPolicyOpensTheOnlinePageFromTheConfig() throws Exception {
        DbtServer.onlineParams.put("PrivacyPolicyUrl", DbtServer.baseUrl() + "/privacy");
        VALDARIXConfigure.initSDK(app, "key_privacy");
        waitFor(() -> !DBTOnlineConfigAgent.getConfigParams("PrivacyPolicyUrl").isEmpty(), "online config");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        VALDARIXConfigure.jumpToPrivacyPolicyView(act);

        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(WebviewAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(DbtServer.baseUrl() + "/privacy", intent.getStringExtra("onlineUrl"));
        assertEquals("file:///android_asset/privacy.html", intent.getStringExtra("offlineUrl"));
        WebviewAct web = Robolectric.buildActivity(WebviewAct.class, intent).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) web
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        assertEquals(DbtServer.baseUrl() + "/privacy", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void logsAreEncodedUnlessLoggingIsOn() {
        VALDARIXConfigure.setLogEnabled(false);
        DBTLogger.LogD("DBT-LogTest", "hello log");
        VALDARIXConfigure.setLogEnabled(true);
        DBTLogger.LogD("DBT-LogTest", "hello log");

        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("DBT-LogTest");
        String hidden = logs.get(0).msg;
        assertTrue(hidden.startsWith("#$#") && hidden.endsWith("#$#"));
        assertEquals("hello log", DbtServer.easyDecode(hidden.substring(3, hidden.length() - 3)));
        assertEquals("hello log", logs.get(1).msg);
        VALDARIXConfigure.setLogEnabled(false);
    }

    @Test
    public void feedbackIsSentAsAnEvent() throws Exception {
        VALDARIXConfigure.initSDK(app, "key_feedback");
        DbtTestSupport.waitForFirstUpload(app, "key_feedback");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        VALDARIXConfigure.showFeedback(act);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("too hard");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.valdarix.common.statistic.DBTStatisticsAgent.instance().startRun(app);

        waitFor(() -> received("/eventUp/report.do", "\"event\":\"user_feedback\",\"label\":\"too hard\"") != null, "feedback event");
    }
}
