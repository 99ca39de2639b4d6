package com.vallavan.lib.leto.api.ad;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LetoServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdModuleTest {

    @After
    public void reset() {
        AdManager.getInstance().apiAdConfig = null;
    }

    @Test
    public void theOwnBannerShowsAndReportsItsShowDot() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        AdConfig source = new AdConfig();
        source.id = 7;
        source.platform = "adview";
        source.app_id = "a1";
        source.banner_pos_id = "p1";
        AdManager.getInstance().apiAdConfig = source;
        assertEquals("BannerAd_show:ok", call(game, "BannerAd_show", "{}").getString("errMsg"));
        assertEquals("{}", event("onAppBannerAdLoad").toString());
        assertNotNull(game.getAdContainer().findViewById(99980));
        // hidden, then shown again
        assertEquals("BannerAd_hide:ok", call(game, "BannerAd_hide", "{}").getString("errMsg"));
        LetoTestSupport.waitFor(() -> game.getAdContainer().findViewById(99980) == null);
        assertEquals("BannerAd_show:ok", call(game, "BannerAd_show", "{}").getString("errMsg"));
        LetoTestSupport.waitFor(() -> game.getAdContainer().findViewById(99980) != null && game.getAdContainer().findViewById(99980).isShown());
        final JsonObject[] dot = new JsonObject[1];
        LetoTestSupport.waitFor(() -> {
            for (JsonObject each : LetoServer.DOTS.toArray(new JsonObject[0])) {
                if (each.get("ad_posId").getAsString().equals("p1")) dot[0] = each;
            }
            return dot[0] != null;
        });
        assertEquals(1, dot[0].get("ad_op").getAsInt());
        assertEquals(7, dot[0].get("origin").getAsInt());
        BannerAdModule module = LetoTestSupport.installReceiver(DownloadReceiver.class).module;
        LetoTestSupport.assertOwnInstallCounted(module.adBean, () -> module.adViewHelper.installedReported);
    }
}
