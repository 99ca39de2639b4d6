package com.vallavan.lib.minigame.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vallavan.lib.leto.LetoTestSupport;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.minigame.bean.GameCenterData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniGameLoaderTest {
    private final String baseUrl = SdkApi.baseUrl;
    private final List<String> results = new ArrayList<>();

    @After
    public void reset() {
        SdkApi.baseUrl = baseUrl;
    }

    @Test
    public void anAnswerWithoutDataIsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer platform = LetoTestSupport.server(exchange -> {
            byte[] body = "{\"code\":200}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        SdkApi.baseUrl = LetoTestSupport.url(platform, "/");
        MiniGameLoader.load(app, new HttpCallbackDecode<GameCenterData>(app, null) {
            @Override
            public void onFailure(String code, String msg) {
                results.add(code + " " + msg);
            }
        });
        LetoTestSupport.waitFor(() -> !results.isEmpty());
        platform.stop(0);
        assertEquals("[500 获取游戏中心数据失败]", results.toString());
    }
}
