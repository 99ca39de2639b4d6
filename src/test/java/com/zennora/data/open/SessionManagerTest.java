package com.zennora.data.open;

import android.app.Activity;

import com.zennora.kukool.fish.Flycar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void activitiesMakePageEventsInASessionAndTheBackgroundUploadsThem() throws Exception {
        SdkTestSupport.init();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop().destroy();

        // no explicit trigger: APP_BACKGROUND / ACTIVITY_DESTROY start the batch upload
        JSONObject end = SdkTestSupport.awaitEvent("$auto_page_e", false);
        JSONObject ext = new JSONObject(end.getString("ext"));
        assertEquals(Activity.class.getName(), ext.getString("page"));
        assertTrue(ext.has("dur"));
        String session = end.getString("sid");
        assertFalse("0".equals(session));
        boolean sessionEvent = false;
        for (JSONObject event : SdkTestSupport.events("sessions")) {
            sessionEvent |= session.equals(event.getString("sid"));
        }
        assertTrue(sessionEvent);
        // the first session of the process also went out at once as a realtime event
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean realtime = false;
                for (JSONObject event : SdkTestSupport.events("sessions")) {
                    realtime |= "c".equals(event.getString("dcType"));
                }
                return realtime;
            }
        });
    }

    @Test
    public void threeResumesSwitchToTheForegroundConfigAndTwoTripsToTheBackgroundBack() throws Exception {
        SdkTestSupport.init();
        // the app's own activity: GameApplication's foreground listener reads it
        ActivityController<Flycar> activity = Robolectric.buildActivity(Flycar.class).setup();
        activity.pause().resume().pause().resume();
        assertTrue(SessionCounter.getInstance().isForeground());
        assertTrue(EventUploader2.isEnabled);
        activity.pause().stop();
        assertTrue(EventUploader2.isEnabled);
        activity.restart().resume().pause().stop();
        assertFalse(SessionCounter.getInstance().isForeground());
        assertFalse(EventUploader2.isEnabled);
        activity.destroy();
    }
}
