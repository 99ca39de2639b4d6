package com.zennora.kukool.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.elbebex.taichi.TaichiApp;
import com.valdarix.common.DbtTestSupport;
import com.zennora.kukool.fish.util.Util;

import java.time.Duration;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The Lua bridge's calls, made as the engine makes them, with Flycar launched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LuaJavaBridgeCommonTest {
    private Application app;
    private Flycar flycar;

    @BeforeClass
    public static void startServers() throws Exception {
        Engine.startServers();
    }

    @Before
    public void launch() {
        DbtTestSupport.forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        flycar = Robolectric.buildActivity(Flycar.class).setup().get();
        shadowOf(app).clearNextStartedActivities(); // the SplashActivity that Flycar starts
    }

    private static Object lua(String... words) throws Exception {
        Object result = Engine.callFromLua(words);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void signAndAdReportCarryTheEncryptedDeviceJson() throws Exception {
        JSONObject sign = new JSONObject(Util.decryptDES((String) lua("LuaJavaBridgeCommon.getSign", "x")));
        assertEquals("0123456789abcdef", sign.getString("android_id"));
        assertEquals("1.0.0", sign.getString("app_version"));
        assertEquals("GooglePlay", sign.getString("channel"));
        assertEquals("com.fingertip.heyu", sign.getString("pkgname"));
        assertEquals("1", sign.getString("version_code"));
        assertEquals(TimeZone.getDefault().getID(), sign.getString("client_tz_id"));

        lua("ShowAdv.reportAds", "a1", "banner", "show", "", "");
        String received = Engine.luaReceived().get(Engine.luaReceived().size() - 1);
        assertTrue(received, received.startsWith("reportAdsByLua(\""));
        JSONObject report = new JSONObject(Util.decryptDES(received.substring(16, received.length() - 2)));
        assertEquals("a1", report.getString("ads_id"));
        assertEquals("show", report.getString("event_type"));
        assertFalse(report.has("ads_loc"));
        assertEquals("0123456789abcde", report.getString("imei"));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 600000, 500000, 500000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 600000, 500000, 500000);
        assertEquals(1, lua("LuaJavaBridgeCommon.getVersionCode"));
        assertEquals("com.fingertip.heyu", lua("LuaJavaBridgeCommon.getPackageNamelua"));
        assertEquals("GooglePlay", lua("LuaJavaBridgeCommon.getChannelName"));
        assertEquals(TimeZone.getDefault().getID(), lua("LuaJavaBridgeCommon.getTimeZoneID"));
        UUID.fromString((String) lua("LuaJavaBridgeCommon.getUniquePsuedoID"));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "-1953", lua("LuaJavaBridgeCommon.getSDCardDirectoryForLog"));
        assertEquals("0123456789abcde", lua("LuaJavaBridgeCommon.getImei"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("2222222222222222", lua("LuaJavaBridgeCommon.getAndroidId"));
        assertEquals("111111111111111", lua("LuaJavaBridgeCommon.getImei"));

        lua("LuaJavaBridgeCommon.resetBackTime");
        assertTrue(System.currentTimeMillis() - Util.readLongSharedPreference("backTime") < 5000);
        Util.writeLongSharedPreference("backTime", System.currentTimeMillis() - 42000);
        Robolectric.buildActivity(Flycar.class).setup();
        assertEquals(42, lua("LuaJavaBridgeCommon.getBackTimeDifference"));
    }

    @Test
    public void talkingDataGetsLevelRewardsAndPurchases() throws Exception {
        lua("LuaJavaBridgeCommon.setUserFishLevel", "12");
        lua("LuaJavaBridgeCommon.onRewardDiamond", "50", "daily");
        lua("LuaJavaBridgeCommon.onDiamondUse", "30", "sword");
        String log = ShadowLog.getLogsForTag("TalkingData").toString();
        assertTrue(log, log.contains("gameServer=GooglePlay"));
        assertTrue(log, log.contains("level=12"));
        assertTrue(log, log.contains("reward 50.0 reason=daily"));
        assertTrue(log, log.contains("purchase sword x1 price=30.0"));
    }

    @Test
    public void platformUi() throws Exception {
        lua("LuaJavaBridgeCommon.showToast", "hello");
        assertEquals("hello", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        lua("LuaJavaBridgeCommon.openWeb", "http://127.0.0.1/page");
        Intent web = shadowOf(app).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(web.getAction())) {
            web = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/page", web.getDataString());

        lua("LuaJavaBridgeCommon.shareDdzLog", Environment.getExternalStorageDirectory() + "/log.txt", "log");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://com.fingertip.heyu.DBTFileProvider/external/log.txt", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        lua("LuaJavaBridgeCommon.jumpToPrivacyPolicyViewLua");
        assertEquals("com.valdarix.common.WebviewAct", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        lua("LuaJavaBridgeCommon.jumpToGameCenter");
        assertEquals("com.vallavan.lib.leto.main.FunctionActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        lua("LuaJavaBridgeCommon.jumpToSmallGameMGC", "2001");
        Intent game = null;
        for (int i = 0; i < 100 && game == null; i++) {
            Engine.run(Duration.ofMillis(100));
            game = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.vallavan.lib.leto.main.WebViewActivity", game.getComponent().getClassName());
        assertEquals("2001", String.valueOf(game.getExtras().get("app_id")));

        for (int i = 0; i < 100 && TaichiApp.getString("gamecenter01", "A").equals("A"); i++) {
            Thread.sleep(50);
        }
        lua("LuaJavaBridgeCommon.getUserTypes", "7");
        assertTrue(Engine.luaReceived().contains("function 7(\"B\")"));
        assertEquals("B", Flycar.PA);

        lua("LuaJavaBridgeCommon.showExitViewVivo");
        assertTrue(flycar.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
