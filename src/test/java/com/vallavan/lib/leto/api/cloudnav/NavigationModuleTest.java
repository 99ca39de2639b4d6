package com.vallavan.lib.leto.api.cloudnav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ContainerActivity;
import com.vallavan.lib.leto.main.FunctionActivity;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LetoServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationModuleTest {
    private final String baseUrl = SdkApi.baseUrl;

    @After
    public void reset() {
        SdkApi.baseUrl = baseUrl;
    }

    @Test
    public void navigationStartsTheGameFoundOnThePlatform() throws Exception {
        SdkApi.baseUrl = LetoServer.start() + "/";
        ContainerActivity game = ContainerActivity.start();
        assertEquals("navigateToMiniProgram:ok", game.call("navigateToMiniProgram", "{\"appId\":\"2002\"}").getString("errMsg"));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2002", started.getStringExtra("app_id"));
        assertEquals("1001", started.getStringExtra("src_app_id"));
        // an unknown game falls back to one of the platform's list
        assertEquals("navigateToMiniProgram:ok", game.call("navigateToMiniProgram", "{\"appId\":\"9999\"}").getString("errMsg"));
        assertEquals(true, shadowOf(game).getNextStartedActivity().hasExtra("app_id"));
        Leto.init(game);
        assertEquals("navigateToMoreMiniProgram:ok", game.call("navigateToMoreMiniProgram", "{}").getString("errMsg"));
        assertEquals(FunctionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("navigateBackMiniProgram:cancel No back entry mini app", game.call("navigateBackMiniProgram", "{}").getString("errMsg"));
    }
}
