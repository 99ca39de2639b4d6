package com.valdarix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.api.act.VideoAct;
import com.valdarix.common.BaseActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import localserver.DbtServer;

@RunWith(RobolectricTestRunner.class)
public class DbtInterstitialAdTest extends AdTestSupport {

    @Test
    public void showsTheFirstPriorityDbtImageTracksItsTouchAndReloadsItAfterClose() {
        Activity activity = activity();
        AdEvents events = new AdEvents();
        DbtInterstitialAd ad = new DbtInterstitialAd(activity, events);
        waitFor(() -> upTypes(1, 501).contains("2") && ad.isInterstitialReady());
        ad.showInterstitalView();
        waitFor(() -> events.has("show"), events.events);
        touch(activity.findViewById(100), 12, 34);
        assertTrue(events.has("click"));
        waitFor(() -> upTypes(1, 0).containsAll(Arrays.asList("5", "6")) && received("/track", "tcktype=show") != null
                && received("/track", "tcktype=click&x=12.0&y=34.0") != null);

        int loads = events.count("success");
        tap(activity.getWindow().getDecorView());
        assertTrue(events.has("close"));
        waitFor(() -> events.count("success") > loads);
    }

    @Test
    public void dbtVideoPlaysInVideoActAndReportsItsTouch() throws Exception {
        useZone("INTERSTITAL", "[{platformId:522,idVals:'video',priority:1,percent:1}]");
        Activity activity = activity();
        AdEvents events = new AdEvents();
        DbtInterstitialAd ad = new DbtInterstitialAd(activity, events);
        waitFor(() -> ad.isInterstitialReady(), events.events);
        ad.showInterstitalView();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        VideoAct video = Robolectric.buildActivity(VideoAct.class, started.intent).setup().get();
        touch(((ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), 5, 6);
        waitFor(() -> received("/track", "tcktype=click&x=5.0&y=6.0") != null);
        video.finish();

        DbtAdSdkManager.getInstance().onActivityResult(started.requestCode, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        assertTrue(events.events.toString(), events.has("show") && events.has("click") && events.has("close"));
    }

    @Test
    public void showsWaitForTheOnlineIntervalAndStopAtTheDailyLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> "0".equals(BaseActivityHelper.getOnlineConfigParams(app, "chapin_time")));
        DbtServer.onlineParams.put("chapin_time", "30");
        BaseActivityHelper.updateOnlineConfig(app);
        waitFor(() -> "30".equals(BaseActivityHelper.getOnlineConfigParams(app, "chapin_time")));
        useOnly("INTERSTITAL", 101, p -> p.addProperty("timesLimit", "0,0,1,0"));
        Activity activity = activity();
        AdEvents events = new AdEvents();
        DbtInterstitialAd ad = new DbtInterstitialAd(activity, events);
        waitFor(() -> ad.isInterstitialReady());
        ad.showInterstitalView();
        lastButton(activity.getWindow().getDecorView()).performClick();
        assertEquals(Arrays.asList("success", "show", "failed 插屏全部播放完", "close"), events.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, events.count("success"));

        useOnly("INTERSTITAL", 679, p -> { });
        DbtInterstitialAd other = new DbtInterstitialAd(activity, events);
        waitFor(() -> events.count("success") == 2);
        assertFalse(other.isInterstitialReady());
        DbtServer.onlineParams.put("chapin_time", "0");
        BaseActivityHelper.updateOnlineConfig(app);
        waitFor(() -> "0".equals(BaseActivityHelper.getOnlineConfigParams(app, "chapin_time")));
    }

    /** Shows and closes one interstitial of the given platform, through a config holding only it. */
    private void showAndClose(int platformId) throws Exception {
        useOnly("INTERSTITAL", platformId, p -> { });
        Activity activity = activity();
        AdEvents events = new AdEvents();
        DbtInterstitialAd ad = new DbtInterstitialAd(activity, events);
        waitFor(() -> events.has("success") && ad.isInterstitialReady());
        ad.showInterstitalView();
        waitFor(() -> events.has("show"), platformId + " " + events.events);
        lastButton(activity.getWindow().getDecorView()).performClick();
        waitFor(() -> events.has("close"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void everyNetworkShowsAndClosesThroughConfig() throws Exception {
        for (int platformId : new int[]{101, 102, 103, 104, 114, 649, 661, 667, 679}) {
            showAndClose(platformId);
        }
    }
}
