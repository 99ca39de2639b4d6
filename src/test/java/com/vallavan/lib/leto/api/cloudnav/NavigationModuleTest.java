package com.vallavan.lib.leto.api.cloudnav;

import static com.vallavan.lib.leto.LetoTestSupport.call;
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
        assertEquals(FunctionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // opened by the host, not by a game
        assertEquals("navigateBackMiniProgram:cancel No back entry mini app", call(game, "navigateBackMiniProgram", "{}").getString("errMsg"));
    }
}
