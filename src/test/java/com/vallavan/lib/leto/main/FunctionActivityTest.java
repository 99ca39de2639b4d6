package com.vallavan.lib.leto.main;

import static com.vallavan.lib.leto.LetoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.minigame.config.GameCenterState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The game center (FunctionActivity), opened as the Lua bridge does. */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

    @After
    public void tearDown() {
        GameCenterState.enabled = false;
    }

    private FunctionActivity open() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Leto.getInstance().startGameCenter(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    @Test
    public void gameCenter_listsThePlatformGames_andStartsTheOneTapped() throws Exception {
        LetoTestSupport.start();
        final FunctionActivity activity = open();
        waitFor(() -> activity.list.getChildCount() == 2);
        assertEquals("Star Catcher", ((TextView) ((ViewGroup) activity.list.getChildAt(0)).getChildAt(0)).getText());
        assertTrue(GameCenterState.enabled);
        ((ViewGroup) activity.list.getChildAt(1)).getChildAt(1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LetoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameCenter_closesShortlyAfterTheListFails() throws Exception {
        LetoTestSupport.start();
        SdkApi.baseUrl = "";
        FunctionActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
