package com.valdarix.api.view;

import static com.valdarix.common.DbtTestSupport.received;
import static com.valdarix.common.DbtTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.common.DbtTestSupport;
import com.valdarix.common.VALDARIXConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity act;

    /** Records what an ad view reports, as "success", "fail", "show", "click", "close", "complete". */
    static DBTDelegate recorder(final List<String> events) {
        return new DBTDelegate() {
            public void onRecieveSuccess() { events.add("success"); }
            public void onRecieveFailed(String msg) { events.add("fail " + msg); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onComplete() { events.add("complete"); }
        };
    }

    @Before
    public void setUp() throws Exception {
        VALDARIXConfigure.initSDK(DbtTestSupport.setUp(), "key_banner");
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void imageBannerLoadsShowsAndOpensItsActionOnClick() throws Exception {
        BannerView banner = new BannerView(act, 501, "img", "ban", recorder(events));
        act.setContentView(banner);
        banner.load();
        waitFor(() -> events.contains("success"), "banner ad");
        ImageView image = banner.findViewById(100);
        assertNotNull(image.getDrawable());

        banner.showView();
        waitFor(() -> received("/track", "tcktype=show") != null, "show track");
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, 34, 0));

        assertTrue(events.contains("click"));
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/dl/game.apk"));
        waitFor(() -> received("/track", "tcktype=click&x=12.0&y=34.0") != null, "click track");
    }

    @Test
    public void textBannerLaysOutItsTitleAndText() throws Exception {
        BannerView banner = new BannerView(act, 503, "txt", "ban", recorder(events));
        act.setContentView(banner);
        banner.load();
        waitFor(() -> events.contains("success"), "text ad");
        android.view.ViewGroup strip = (android.view.ViewGroup) banner.getChildAt(0);
        assertEquals("Ad 503", ((android.widget.TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Play com.fingertip.heyu", ((android.widget.TextView) strip.getChildAt(1)).getText().toString());
    }
}
