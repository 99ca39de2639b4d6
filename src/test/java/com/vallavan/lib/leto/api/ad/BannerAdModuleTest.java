package com.vallavan.lib.leto.api.ad;

import static com.vallavan.lib.leto.api.ContainerActivity.call;
import static com.vallavan.lib.leto.api.ContainerActivity.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.vallavan.lib.leto.LetoTestSupport;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.ContainerActivity;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LetoServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdModuleTest {
    private final String baseUrl = SdkApi.baseUrl;

    /** The H5 game container (the banner module finds its ad container there), recording the events sent to the game. */
    public static class WebGame extends LetoWebContainerActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void notifyServiceSubscribeHandler(String event, String params, int pageId) {
            events.add(event + " " + params);
        }
    }

    private ActivityController<WebGame> controller;

    private WebGame start() {
        controller = Robolectric.buildActivity(WebGame.class, new Intent().putExtra("app_id", "1001")).setup();
        return controller.get();
    }

    private static AppConfig adConfig() {
        AppConfig config = new AppConfig("1001", "user1");
        config.setAdEnabled(true);
        return config;
    }

    @After
    public void reset() {
        controller.pause().stop().destroy();
        AdManager.getInstance().apiAdConfig = null;
        SdkApi.baseUrl = baseUrl;
    }

    @Test
    public void theOwnBannerShowsAndReportsItsShowDot() throws Exception {
        SdkApi.baseUrl = LetoServer.start() + "/";
        AdConfig source = new AdConfig();
        source.id = 7;
        source.platform = "adview";
        source.app_id = "a1";
        source.banner_pos_id = "p1";
        AdManager.getInstance().apiAdConfig = source;
        WebGame game = start();
        ApiContainer api = new ApiContainer(game, adConfig());
        assertEquals("BannerAd_show:ok", call(api, "BannerAd_show", "{}").getString("errMsg"));
        assertEquals("{}", event(game.events, "onAppBannerAdLoad").toString());
        assertNotNull(game.getAdContainer().findViewById(99980));
        JsonObject[] dot = new JsonObject[1];
        LetoTestSupport.waitFor(() -> (dot[0] = showDot("p1")) != null);
        assertEquals(1, dot[0].get("ad_op").getAsInt());
        assertEquals(7, dot[0].get("origin").getAsInt());
    }

    private static JsonObject showDot(String posId) {
        synchronized (LetoServer.DOTS) {
            for (JsonObject dot : LetoServer.DOTS) {
                if (dot.get("ad_posId").getAsString().equals(posId)) return dot;
            }
        }
        return null;
    }

    @Test
    public void withoutAnAdSourceTheBannerFails() throws Exception {
        WebGame game = start();
        ApiContainer api = new ApiContainer(game, adConfig());
        assertEquals("BannerAd_show:ok", call(api, "BannerAd_show", "{}").getString("errMsg"));
        assertEquals("-1", event(game.events, "onAppBannerAdError").getString("errCode"));
    }
}
