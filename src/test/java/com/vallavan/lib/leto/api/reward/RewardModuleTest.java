package com.vallavan.lib.leto.api.reward;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardModuleTest {

    @Test
    public void theRewardIsAskedOfThePlatform() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        assertEquals("getGameReward:ok", call(game, "getGameReward", "{\"amount\":5}").getString("errMsg"));
        LetoTestSupport.waitFor(() -> "获得游戏奖励 +5".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject refused = call(game, "getGameReward", "{\"amount\":0}");
        assertEquals("getGameReward:fail no reward of 0", refused.getString("errMsg"));
        assertEquals(1102, refused.getInt("errCode"));
        assertEquals("1101", call(game, "getGameReward", "{}").getString("errCode"));
        assertEquals("showRewardToast:ok", call(game, "showRewardToast", "{\"title\":\"t\",\"amount\":2}").getString("errMsg"));
        assertEquals("t +2", ShadowToast.getTextOfLatestToast());
    }
}
