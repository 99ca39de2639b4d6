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

import com.android.vending.billing.InAppBillingService;
import com.zennora.kukool.fish.adv.RewardAdUtil;
import com.zennora.kukool.fish.util.Util;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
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

    @After
    public void forgetLuaHandles() {
        LuaJavaBridgeCommon.enterForegroundEventCallback = -1;
        LuaJavaBridgeCommon.enterBackgroundEventCallback = -1;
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
    public void pauseAndDestroyStoreBackTimeAndTellTheMoneyHandles() throws Exception {
        Engine.callFromLua("LuaJavaBridgeCommon.initAllMoneyInfoLocalCallback", "11", "12");
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.luaReceived().contains("function 11(\"\")"));
        assertTrue(Engine.luaReceived().contains("function 12(\"\")"));
        assertNotEquals(0, Util.readLongSharedPreference("backTime"));

        ShadowLog.clear();
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.luaReceived().contains("function 12(\"\")"));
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

    private static JSONObject lastPayResult() throws Exception {
        String result = null;
        for (String received : Engine.luaReceived()) {
            if (received.startsWith("showPayResult(")) {
                result = received.substring(15, received.length() - 2);
            }
        }
        return new JSONObject(result);
    }

    @Test
    public void payAndVipAreRefusedByTheUnpaidBillingService() throws Exception {
        Engine.callFromLua("LuaJavaBridgeCommon.doPayAction", "gold_100");
        Engine.callFromLua("LuaJavaBridgeCommon.getIsVipAvailable", "5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", lastPayResult().getString("Payresult"));
        assertEquals("1000", lastPayResult().getString("PayGoods"));
        assertTrue(Engine.luaReceived().contains("function 5(\"false\")"));
    }

    @Test
    public void paidPurchaseIsReportedAndConsumedAndASubscriptionMakesAVip() throws Exception {
        InAppBillingService.setPaid(true);
        try {
            Engine.callFromLua("LuaJavaBridgeCommon.doPayAction", "gold_100");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("success", lastPayResult().getString("Payresult"));
            assertEquals("gold_100", lastPayResult().getString("PayGoods"));
            assertTrue(lastPayResult().getString("OrderId").startsWith("GPA."));
            assertTrue(ShadowLog.getLogsForTag("TalkingData").toString().contains("chargeSuccess"));
            assertTrue(InAppBillingService.getPurchases(3, "com.fingertip.heyu", "inapp", null)
                    .getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());

            Engine.callFromLua("LuaJavaBridgeCommon.doPayActionVip", "vip_month");
            Engine.callFromLua("LuaJavaBridgeCommon.getIsVipAvailable", "6");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("vip_month", lastPayResult().getString("PayGoods"));
            assertTrue(Engine.luaReceived().contains("function 6(\"true\")"));
            assertTrue(Flycar.isVip);
        } finally {
            InAppBillingService.setPaid(false);
            Flycar.isVip = false;
        }
    }
}
