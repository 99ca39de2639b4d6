package com.vallavan.lib.leto.api.feedback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.vallavan.lib.leto.api.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackButtonModuleTest {

    @Test
    public void aTapOnTheButtonReachesTheGame() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        game.call("createFeedbackButton", "{\"buttonId\":7,\"text\":\"Feedback\",\"style\":{\"left\":10,\"top\":10}}");
        View button = game.getWindow().getDecorView().findViewWithTag(7);
        button.performClick();
        assertEquals("{\"buttonId\":7,\"errMsg\":\"ok\",\"errCode\":0}", game.event("onWXButtonTap").toString());
        game.call("FeedbackButton_hide", "{\"buttonId\":7}");
        assertEquals(View.INVISIBLE, button.getVisibility());
        game.call("FeedbackButton_destroy", "{\"buttonId\":7}");
        assertEquals(null, button.getParent());
    }
}
