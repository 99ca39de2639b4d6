package com.zennora.kukool.fish;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SplashActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Engine.startServers();
    }

    @Test
    public void splashAdStartedByFlycarIgnoresBackAndFinishesWhenTheAdCloses() throws Exception {
        Flycar flycar = Robolectric.buildActivity(Flycar.class).setup().get();
        Intent intent = shadowOf(flycar).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Engine.run(Duration.ofMillis(200));
        }
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").toString().contains("onShowAd"));
        assertTrue(splash.isFinishing());
    }
}
