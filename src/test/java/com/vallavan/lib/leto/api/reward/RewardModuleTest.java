package com.vallavan.lib.leto.api.reward;

import static org.junit.Assert.assertEquals;

import com.pelnefen.game.base.http.SdkApi;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.api.ContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class RewardModuleTest {
    private final String baseUrl = SdkApi.baseUrl;

    @After
    public void reset() {
        SdkApi.baseUrl = baseUrl;
    }

    @Test
    public void theRewardIsAskedOfThePlatform() throws Exception {
        // grants a positive amount of the request's data
        HttpServer platform = ContainerActivity.server(exchange -> {
            String data = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(5), "utf-8");
            boolean granted = data.contains("\"amount\":5") && data.contains("\"app_id\":\"1001\"");
            byte[] body = (granted ? "{\"code\":200}" : "{\"code\":1102,\"msg\":\"no reward\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        SdkApi.baseUrl = ContainerActivity.url(platform, "/");
        ContainerActivity game = ContainerActivity.start();
        assertEquals("getGameReward:ok", game.call("getGameReward", "{\"amount\":5}").getString("errMsg"));
        ContainerActivity.waitFor(() -> "获得游戏奖励 +5".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject refused = game.call("getGameReward", "{\"amount\":1}");
        assertEquals("getGameReward:fail no reward", refused.getString("errMsg"));
        assertEquals(1102, refused.getInt("errCode"));
        assertEquals("1101", game.call("getGameReward", "{}").getString("errCode"));
        platform.stop(0);
        assertEquals("showRewardToast:ok", game.call("showRewardToast", "{\"title\":\"t\",\"amount\":2}").getString("errMsg"));
        assertEquals("t +2", ShadowToast.getTextOfLatestToast());
    }
}
