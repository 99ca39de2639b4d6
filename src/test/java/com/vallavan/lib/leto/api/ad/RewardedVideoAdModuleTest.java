package com.vallavan.lib.leto.api.ad;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.VideoView;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdModuleTest {

    @After
    public void reset() {
        AdManager.getInstance().apiAdConfig = null;
    }

    @Test
    public void theAdPlaysAndItsCloseRewardsTheGame() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        final List<String> rewards = new ArrayList<>();
        Leto.getInstance().setLetoAdRewardListener((platform, appId) -> rewards.add(platform + " " + appId));
        AdConfig source = new AdConfig();
        source.platform = "adview";
        source.video_pos_id = "v1";
        AdManager.getInstance().apiAdConfig = source;
        GameUtil.saveJson(game, "{\"guid\":\"g1\",\"token\":\"t1\"}", "THIRD_USER");
        assertEquals("RewardedVideoAd_show:ok", call(game, "RewardedVideoAd_show", "{}").getString("errMsg"));
        final Dialog[] shown = new Dialog[1];
        LetoTestSupport.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].findViewById(99986) != null);
        String video = shadowOf((VideoView) shown[0].findViewById(99986)).getVideoPath();
        assertTrue(video, video.endsWith("ad/video.mp4"));
        RewardedVideoAdModule module = LetoTestSupport.installReceiver(DownloadCompleteReceiver.class).owner;
        LetoTestSupport.assertOwnInstallCounted(module.mgcAdBean, () -> module.adController.installedReported);
        shown[0].findViewById(99995).performClick();
        assertTrue(event("onAppRewardedVideoAdClose").getBoolean("isEnded"));
        event("onAppEnterForeground");
        assertEquals(0, event("onAppShow").getInt("scene"));
        LetoTestSupport.waitFor(() -> "Coins for game 2002 +10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[ 2002]", rewards.toString());
    }
}
