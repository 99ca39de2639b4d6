package com.valdarix.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.valdarix.ad.AdEvents;
import com.valdarix.ad.AdTestSupport;
import com.valdarix.ad.DbtBannerAd;
import com.valdarix.ad.DbtInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DbtAdSdkManagerTest extends AdTestSupport {

    @Test
    public void activityPauseAndResumeRestartTheBannerRotation() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        RelativeLayout holder = new RelativeLayout(controller.get());
        controller.get().setContentView(holder);
        AdEvents events = new AdEvents();
        new DbtBannerAd(controller.get(), holder, events);
        waitFor(() -> events.has("show"));

        controller.pause().resume();
        waitFor(() -> events.count("show") == 2, events.events);
    }

    @Test
    public void rotationReloadsAnExpressInterstitialAndDestroyStopsTheBanner() throws Exception {
        useOnly("INTERSTITAL", 103, p -> { });
        Activity activity = activity();
        AdEvents events = new AdEvents();
        DbtInterstitialAd ad = new DbtInterstitialAd(activity, events);
        waitFor(() -> ad.isInterstitialReady());
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        DbtAdSdkManager.getInstance().onConfigurationChanged(activity, landscape);
        ad.showInterstitalView();
        assertFalse(events.has("show"));
        assertTrue(events.has("failed 插屏全部播放完"));
        waitFor(() -> events.count("success") == 2);
        assertFalse(DbtAdSdkManager.getInstance().onBackPressed());

        RelativeLayout holder = new RelativeLayout(activity);
        activity.setContentView(holder);
        AdEvents bannerEvents = new AdEvents();
        new DbtBannerAd(activity, holder, bannerEvents);
        waitFor(() -> bannerEvents.has("show"));
        DbtAdSdkManager.getInstance().onDestory();
        assertEquals(0, holder.getChildCount());
    }
}
