package com.valdarix.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdarix.api.config.DobestAdsManager;
import com.valdarix.jh.utils.ClassUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbtBannerAdTest extends AdTestSupport {

    @Test
    public void dbtBannerShowsInHolderTracksItsTouchClosesForAWhileAndHides() {
        Activity activity = activity();
        RelativeLayout holder = new RelativeLayout(activity);
        activity.setContentView(holder);
        AdEvents events = new AdEvents();
        DbtBannerAd banner = new DbtBannerAd(activity, holder, events);

        waitFor(() -> events.has("show"));
        assertTrue(events.events.toString(), events.has("success"));
        ViewGroup adView = (ViewGroup) holder.getChildAt(0);
        touch(adView.findViewById(100), 12, 34);
        assertTrue(events.has("click"));
        waitFor(() -> upTypes(0, 501).containsAll(Arrays.asList("1", "2", "3", "4"))
                && received("/track", "tcktype=show") != null && received("/track", "tcktype=click&x=12.0&y=34.0") != null);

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
    public void localPlatformShowsAnAdOfTheUpdatedConfigAndZips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> "8".equals(ClassUtil.getSharePrefParamValue(app, "key_api_download_value", "0"))
                && DobestAdsManager.getInstance().getConfig(app).getAdsVer() == 2, "new config and its 8 zips");
        useZone("BANNER", "[{platformId:521,idVals:'local',priority:1,percent:1}]");
        Activity activity = activity();
        RelativeLayout holder = new RelativeLayout(activity);
        activity.setContentView(holder);
        AdEvents events = new AdEvents();
        new DbtBannerAd(activity, holder, events);
        waitFor(() -> events.has("show"), events.events);
        ImageView image = holder.findViewById(100);
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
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
