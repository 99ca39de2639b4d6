package com.zennora.kukool.fish.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valdarix.common.BaseActivityHelper;
import com.zennora.kukool.fish.Engine;
import com.zennora.kukool.fish.Flycar;
import com.zennora.kukool.fish.SwitchFlags;

import java.time.Duration;

import localserver.DbtServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Lua's ad calls, with Flycar launched and its ads loaded from the ad networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShowAdvTest {
    private Flycar flycar;

    @BeforeClass
    public static void startServers() throws Exception {
        Engine.startServers();
        DbtServer.onlineParams.put("chapin_time", "0");
    }

    @Before
    public void launch() throws Exception {
        SwitchFlags.disabledFlag = true;
        // a fresh process's banner: earlier tests' Flycars, some on screens too short for it, leave theirs
        ReflectionHelpers.setStaticField(BannerAd.class, "bannerEnabled", true);
        ReflectionHelpers.setStaticField(BannerAd.class, "bannerAd", null);
        flycar = Robolectric.buildActivity(Flycar.class).setup().get();
        for (int i = 0; i < 50 && !RewardAdUtil.getHasLoadedAdv(); i++) {
            Engine.run(Duration.ofMillis(200));
        }
    }

    @After
    public void reset() {
        SwitchFlags.disabledFlag = false;
        Flycar.isVip = false;
        Flycar.PA = "A";
    }

    private static Button lastButton(View root) {
        Button last = root instanceof Button ? (Button) root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button button = lastButton(((ViewGroup) root).getChildAt(i));
            last = button != null ? button : last;
        }
        return last;
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void rewardedVideoIsReportedLoadedAndItsRewardReachesLua() throws Exception {
        assertTrue(Engine.luaReceived().contains("hasRewaredVideo(\"true\")"));
        Engine.callFromLua("ShowAdv.isRewaredVideoValid");
        Engine.callFromLua("ShowAdv.getRewardVideohsaLoaded", "9");
        Engine.run(Duration.ofMillis(100));
        assertTrue(Engine.luaReceived().contains("function 9(\"true\")"));
        assertTrue(Engine.luaReceived().stream().filter("hasRewaredVideo(\"true\")"::equals).count() >= 2);

        Engine.callFromLua("ShowAdv.showAdvByType", "3", "false");
        for (int i = 0; i < 50 && !Engine.luaReceived().contains("getRewardByAdv(\"reward\")"); i++) {
            Engine.run(Duration.ofMillis(200));
        }
        assertTrue(Engine.luaReceived().contains("getRewardByAdv(\"reward\")"));
        lastButton(flycar.getWindow().getDecorView()).performClick();
        Engine.run(Duration.ofSeconds(2));
        assertTrue(logged("pxlRewardAdUtil", "onVideoAdClosed"));
    }

    @Test
    public void interstitialShowsAndAVipSkipsTheVideoKindUnlessItReplacesAReward() throws Exception {
        for (int i = 0; i < 50 && !(logged("pxlinterstitial", "onReceiveAdSuccess")
                && "0".equals(BaseActivityHelper.getOnlineConfigParams(RuntimeEnvironment.getApplication(), "chapin_time"))); i++) {
            Engine.run(Duration.ofMillis(200));
        }
        Engine.callFromLua("ShowAdv.showAdvByType", "1", "false");
        Engine.run(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("pxlinterstitial").toString(), logged("pxlinterstitial", "onShowAd"));

        ShadowLog.clear();
        Flycar.isVip = true;
        Engine.callFromLua("ShowAdv.showAdvByType", "2", "false");
        Engine.run(Duration.ofMillis(100));
        assertFalse(logged("pxlinterstitial", "ShowInterstitialAd START"));
        Engine.callFromLua("ShowAdv.showAdvByType", "2", "true");
        Engine.run(Duration.ofMillis(100));
        assertTrue(logged("pxlinterstitial", "ShowInterstitialAd START"));
    }

    @Test
    public void bannerShowsOnlyForTypeAAndCloses() throws Exception {
        ShadowLog.clear();
        Flycar.PA = "B";
        Engine.callFromLua("ShowAdv.showAdvByType", "0", "false");
        Engine.run(Duration.ofMillis(100));
        assertFalse(logged("pxlBannerUtils", "pxl showBanner"));
        Flycar.PA = "A";
        Engine.callFromLua("ShowAdv.showAdvByType", "0", "false");
        Engine.callFromLua("ShowAdv.closeBanner");
        Engine.run(Duration.ofMillis(100));
        assertTrue(logged("pxlBannerUtils", "pxl showBanner"));
        assertTrue(logged("pxlBannerUtils", "banner removeBanner~~~~"));
    }
}
