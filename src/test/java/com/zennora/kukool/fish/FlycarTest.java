package com.zennora.kukool.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennora.kukool.fish.adv.RewardAdUtil;
import com.zennora.kukool.fish.util.Util;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlycarTest {
    private ActivityController<Flycar> controller;
    private Flycar flycar;

    @BeforeClass
    public static void startServers() throws Exception {
        Engine.startServers();
    }

    @Before
    public void launch() {
        LuaJavaBridgeCommon.isLuaFunctioninit = false;
        controller = Robolectric.buildActivity(Flycar.class).setup();
        flycar = controller.get();
    }

    private void waitForLoading() throws InterruptedException {
        Engine.run(Duration.ofSeconds(2));
        for (int i = 0; i < 300 && Flycar.loadProgress < 100; i++) {
            Thread.sleep(20);
        }
        Engine.run(Duration.ofMillis(100));
    }

    @Test
    public void launchShowsLoadingScreenAndPreparesSplashAdsAndPermissions() throws Exception {
        assertEquals("V 1.0.0", ((TextView) flycar.findViewById(R.id.versionText)).getText().toString());
        assertEquals(View.VISIBLE, Flycar.waitLayout.getVisibility());
        assertEquals(SplashActivity.class.getName(), shadowOf(flycar).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(RewardAdUtil.mVideoAd);
        assertTrue((flycar.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        waitForLoading();
        assertEquals(100, ((SeekBar) flycar.findViewById(R.id.CustomProgressBar)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(View.GONE, Flycar.waitLayout.getVisibility());
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettings() {
        flycar.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(flycar).getNextStartedActivity().getAction());
        assertTrue(flycar.isFinishing());
    }

    @Test
    public void hideWaitLayoutFromLuaHidesTheLoadingScreenOnceLoaded() throws Exception {
        Engine.callFromLua("LuaJavaBridgeCommon.hideWaitLayout");
        Engine.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, Flycar.waitLayout.getVisibility());
        waitForLoading();
        assertEquals(View.GONE, Flycar.waitLayout.getVisibility());
    }

    @Test
    public void pauseStoresBackTimeAndTellsTheMoneyHandles() throws Exception {
        Engine.callFromLua("LuaJavaBridgeCommon.initAllMoneyInfoLocalCallback", "11", "12");
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.luaReceived().contains("function 11(\"\")"));
        assertTrue(Engine.luaReceived().contains("function 12(\"\")"));
        assertNotEquals(0, Util.readLongSharedPreference("backTime"));
    }

    @Test
    public void idleForThirtySecondsTellsLuaAndTheNextTouchClearsIt() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(Engine.luaReceived().contains("longTimeHasNotClick(\"true\")"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Engine.luaReceived().contains("longTimeHasNotClick(\"true\")"));
        Engine.callFromLua("Flycar.resetIdleTimer");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.luaReceived().contains("longTimeHasNotClick(\"false\")"));
    }

    @Test
    public void backgroundAndForegroundReachTheRegisteredHandles() throws Exception {
        Engine.callFromLua("LuaJavaBridgeCommon.initbeforeAndAfterTheBroadcast", "21", "22");
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.luaReceived().contains("function 22(\"wwww\")"));
        Util.writeLongSharedPreference("backTime", System.currentTimeMillis() - 95000);
        controller.restart().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.luaReceived().toString(), Engine.luaReceived().contains("function 21(\"95\")"));
    }
}
