package com.vallavan.lib.leto.api.cloudnav;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.FunctionActivity;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationModuleTest {

    @Test
    public void navigationStartsTheGameFoundOnThePlatform() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        assertEquals("navigateToMiniProgram:ok", call(game, "navigateToMiniProgram", "{\"appId\":\"2001\"}").getString("errMsg"));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LetoWebContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2001", started.getStringExtra("app_id"));
        assertEquals("2002", started.getStringExtra("src_app_id"));
        // an unknown game falls back to one of the platform's list
        assertEquals("navigateToMiniProgram:ok", call(game, "navigateToMiniProgram", "{\"appId\":\"9999\"}").getString("errMsg"));
        assertTrue(shadowOf(game).getNextStartedActivity().hasExtra("app_id"));
        assertEquals("navigateToMoreMiniProgram:ok", call(game, "navigateToMoreMiniProgram", "{}").getString("errMsg"));
        Intent center = shadowOf(game).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("index.html", center.getStringExtra("src_app_path"));
        // opened by the host, not by a game
        assertEquals("navigateBackMiniProgram:cancel No back entry mini app", call(game, "navigateBackMiniProgram", "{}").getString("errMsg"));
    }

    @Test
    public void backFromAnH5GameStartedByAGame_returnsToThatGamesPage() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        call(game, "navigateToMiniProgram", "{\"appId\":\"2001\"}");
        LetoWebContainerActivity h5 = Robolectric.buildActivity(LetoWebContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        h5.invokeHandler("navigateBackMiniProgram", "{}", "back");
        waitFor(() -> shadowOf(h5).peekNextStartedActivity() != null);
        Intent back = shadowOf(h5).getNextStartedActivity();
        assertEquals("mgc.game.box://mgc.com/2002/index.html", back.getDataString());
        assertEquals("2001", back.getStringExtra("src_app_id"));
    }
}
