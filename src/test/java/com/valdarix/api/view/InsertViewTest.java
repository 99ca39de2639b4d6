package com.valdarix.api.view;

import static com.valdarix.common.DbtTestSupport.received;
import static com.valdarix.common.DbtTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valdarix.api.act.VideoAct;
import com.valdarix.common.DbtTestSupport;
import com.valdarix.common.VALDARIXConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InsertViewTest {

    @Test
    public void videoInterstitialPlaysInVideoActAndReportsItsClick() throws Exception {
        VALDARIXConfigure.initSDK(DbtTestSupport.setUp(), "key_video");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        InsertView insert = new InsertView(act, 502, "video", "itst", BannerViewTest.recorder(events));
        act.setContentView(insert);
        insert.load();
        waitFor(() -> events.contains("success"), "video cached");

        insert.showView();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(VideoAct.class.getName(), started.intent.getComponent().getClassName());
        VideoAct video = Robolectric.buildActivity(VideoAct.class, started.intent).setup().get();
        waitFor(() -> received("/track", "tcktype=start") != null, "video start track");
        android.view.View player = ((FrameLayout) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        video.finish();

        insert.onActivityResult(started.requestCode, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        assertTrue(events.contains("show"));
        assertTrue(events.contains("click"));
        assertTrue(events.contains("close"));
    }
}
