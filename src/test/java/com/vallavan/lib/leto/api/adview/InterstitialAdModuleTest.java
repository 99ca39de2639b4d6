package com.vallavan.lib.leto.api.adview;

import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.api.ContainerActivity;
import com.vallavan.lib.leto.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdModuleTest {

    @Test
    public void theInterstitialShowsAndCloses() throws Exception {
        AppConfig config = new AppConfig("1001", "user1");
        config.setAdEnabled(true);
        ContainerActivity game = ContainerActivity.start(config);
        assertEquals("InterstitialAd_show:ok", game.call("InterstitialAd_show", "{}").getString("errMsg"));
        assertEquals("{}", game.event("onAppInterstitialAdLoad").toString());
        game.adContainer.findViewById(99984).performClick();
        assertEquals("{}", game.event("onAppInterstitialAdClose").toString());
        assertEquals(0, game.adContainer.getChildCount());
    }
}
