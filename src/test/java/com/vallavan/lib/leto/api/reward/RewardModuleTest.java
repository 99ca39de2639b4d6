package com.vallavan.lib.leto.api.reward;

import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.LetoTestSupport;
import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.api.ContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LetoServer;

@RunWith(RobolectricTestRunner.class)
public class RewardModuleTest {
    private final String baseUrl = SdkApi.baseUrl;

    @After
    public void reset() {
        SdkApi.baseUrl = baseUrl;
    }

    @Test
    public void theRewardIsAskedOfThePlatform() throws Exception {
        SdkApi.baseUrl = LetoServer.start() + "/";
        ContainerActivity game = ContainerActivity.start();
        assertEquals("getGameReward:ok", game.call("getGameReward", "{\"amount\":5}").getString("errMsg"));
        LetoTestSupport.waitFor(() -> "获得游戏奖励 +5".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject refused = game.call("getGameReward", "{\"amount\":0}");
        assertEquals("getGameReward:fail no reward of 0", refused.getString("errMsg"));
        assertEquals(1102, refused.getInt("errCode"));
        assertEquals("1101", game.call("getGameReward", "{}").getString("errCode"));
        assertEquals("showRewardToast:ok", game.call("showRewardToast", "{\"title\":\"t\",\"amount\":2}").getString("errMsg"));
        assertEquals("t +2", ShadowToast.getTextOfLatestToast());
    }
}
