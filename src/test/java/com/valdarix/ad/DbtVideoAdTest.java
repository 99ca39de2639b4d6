package com.valdarix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbtVideoAdTest extends AdTestSupport {

    @Test
    public void everyNetworkPlaysRewardsClosesAndReloads() throws Exception {
        for (int platformId : new int[]{101, 104, 114, 661}) {
            useOnly("VIDEO", platformId, p -> { });
            Activity activity = activity();
            AdEvents events = new AdEvents();
            DbtVideoAd video = new DbtVideoAd(activity, events);
            waitFor(() -> video.isVideoReady(), platformId + " " + events.events);
            assertEquals(Arrays.asList("loaded"), events.events);

            video.showVideo();
            assertFalse(video.isVideoReady());
            waitFor(() -> events.has("started"), platformId + " " + events.events);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            lastButton(activity.getWindow().getDecorView()).performClick();
            waitFor(() -> events.has("rewarded") && events.has("closed") && video.isVideoReady(), platformId + " " + events.events);
            assertTrue(events.has("completed"));
        }
        // an AdView video closed before it has played through earns no reward
        useOnly("VIDEO", 104, p -> { });
        Activity activity = activity();
        AdEvents events = new AdEvents();
        DbtVideoAd video = new DbtVideoAd(activity, events);
        waitFor(() -> video.isVideoReady(), events.events);
        video.showVideo();
        waitFor(() -> events.has("started"), events.events);
        lastButton(activity.getWindow().getDecorView()).performClick();
        waitFor(() -> events.has("closed"), events.events);
        assertFalse(events.events.toString(), events.has("rewarded"));
    }
}
