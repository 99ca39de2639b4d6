package com.vallavan.lib.leto.api.adview;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdModuleTest {

    @Test
    public void theInterstitialShowsAndCloses() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        assertEquals("InterstitialAd_show:ok", call(game, "InterstitialAd_show", "{}").getString("errMsg"));
        assertEquals("{}", event("onAppInterstitialAdLoad").toString());
        game.getAdContainer().findViewById(99984).performClick();
        assertEquals("{}", event("onAppInterstitialAdClose").toString());
        assertEquals(0, game.getAdContainer().getChildCount());
    }
}
