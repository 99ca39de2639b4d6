package com.valdarix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbtBannerAdTest extends AdTestSupport {

    @Test
    public void bannerShowsInHolderReportsClosesForAWhileAndHides() {
        Activity activity = activity();
        RelativeLayout holder = new RelativeLayout(activity);
        activity.setContentView(holder);
        AdEvents events = new AdEvents();
        DbtBannerAd banner = new DbtBannerAd(activity, holder, events);

        waitFor(() -> events.has("show"));
        assertTrue(events.events.toString(), events.has("success"));
        ViewGroup adView = (ViewGroup) holder.getChildAt(0);
        assertTrue(tap(adView.getChildAt(0)));
        assertTrue(events.has("click"));
        waitFor(() -> upTypes(0).containsAll(Arrays.asList("1", "2", "3", "4", "7")));

        lastButton(adView).performClick();
        assertTrue(events.has("close"));
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, adView.getVisibility());

        banner.hideBanner();
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void everyNetworkFillsTheHolderAndTakesClicks() throws Exception {
        for (int platformId : new int[]{102, 104, 667}) {
            useOnly("BANNER", platformId, p -> { });
            Activity activity = activity();
            RelativeLayout holder = new RelativeLayout(activity);
            activity.setContentView(holder);
            AdEvents events = new AdEvents();
            new DbtBannerAd(activity, holder, events);
            waitFor(() -> events.has("show"), platformId + " " + events.events);
            tap(((ViewGroup) holder.getChildAt(0)).getChildAt(0));
            waitFor(() -> events.has("click"), platformId + " " + events.events);
        }
    }

    @Test
    public void rotationSkipsANetworkThatCannotRequestAndFailsWhenNoneIsLeft() throws Exception {
        Activity activity = activity();
        RelativeLayout holder = new RelativeLayout(activity);
        activity.setContentView(holder);
        useZone("BANNER", "[{platformId:102,idVals:'no ids',priority:1,percent:1},{platformId:104,idVals:'adview_app',priority:2,percent:1}]");
        AdEvents events = new AdEvents();
        new DbtBannerAd(activity, holder, events);
        waitFor(() -> events.has("show"), events.events);
        assertTrue(findText(holder, "AdView banner adview_app") != null);

        useZone("BANNER", "[{platformId:102,idVals:'no ids',priority:1,percent:1}]");
        AdEvents none = new AdEvents();
        new DbtBannerAd(activity, holder, none);
        waitFor(() -> none.has("failed No Ad Loaded 请求超时"), none.events);
        waitFor(() -> upTypes(0, 0).contains("9"));
    }
}
