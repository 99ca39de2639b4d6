package com.vallavan.lib.leto.api.feedback;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackButtonModuleTest {

    @Test
    public void aTapOnTheButtonReachesTheGame() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        call(game, "createFeedbackButton", "{\"buttonId\":7,\"text\":\"Feedback\",\"style\":{\"left\":10,\"top\":10}}");
        View button = game.getWindow().getDecorView().findViewWithTag(7);
        button.performClick();
        assertEquals("{\"buttonId\":7,\"errMsg\":\"ok\",\"errCode\":0}", event("onWXButtonTap").toString());
        call(game, "FeedbackButton_hide", "{\"buttonId\":7}");
        assertEquals(View.INVISIBLE, button.getVisibility());
        call(game, "FeedbackButton_destroy", "{\"buttonId\":7}");
        assertEquals(null, button.getParent());
    }
}
