package com.valdarix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbtSplashAdTest extends AdTestSupport {

    @Test
    public void everyNetworkShowsFullScreenAndClosesOnSkip() throws Exception {
        for (int platformId : new int[]{101, 102, 103, 104, 667}) {
            useOnly("SPLASH", platformId, p -> { });
            Activity activity = activity();
            ViewGroup content = activity.findViewById(android.R.id.content);
            AdEvents events = new AdEvents();
            DbtSplashAd splash = new DbtSplashAd(activity, null, events);
            assertEquals(1, content.getChildCount());
            waitFor(() -> events.has("show") && findText(content, "跳过") != null, platformId + " " + events.events);
            assertTrue(events.has("success"));

            findText(content, "跳过").performClick();
            waitFor(() -> events.has("close") && content.getChildCount() == 0, platformId + " " + events.events);
            splash.destroy();
        }
    }
}
