package com.vallavan.lib.leto.api.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.VideoView;

import com.vallavan.lib.leto.LetoTestSupport;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ContainerActivity;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LetoServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdModuleTest {
    private final String baseUrl = SdkApi.baseUrl;
    private final List<String> rewards = new ArrayList<>();
    private ContainerActivity game;

    @Before
    public void start() throws Exception {
        SdkApi.baseUrl = LetoServer.start() + "/";
        AppConfig config = new AppConfig("1001", "user1");
        config.setAdEnabled(true);
        game = ContainerActivity.start(config);
        Leto.init(game);
        Leto.getInstance().setLetoAdRewardListener((platform, appId) -> rewards.add(platform + " " + appId));
    }

    @After
    public void stop() {
        AdManager.getInstance().apiAdConfig = null;
        SdkApi.baseUrl = baseUrl;
    }

    private Dialog shownAdDialog() throws Exception {
        Dialog[] found = new Dialog[1];
        LetoTestSupport.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(99986) != null) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theDefaultAdPlaysAndItsCloseRewardsTheGame() throws Exception {
        assertEquals("RewardedVideoAd_show:ok", game.call("RewardedVideoAd_show", "{}").getString("errMsg"));
        Dialog dialog = shownAdDialog();
        String video = shadowOf((VideoView) dialog.findViewById(99986)).getVideoPath();
        assertTrue(video, video.endsWith("ad/video.mp4"));
        LetoTestSupport.waitFor(() -> MGCSharedModel.leftVideoTimes == 3);
        dialog.findViewById(99995).performClick();
        assertTrue(game.event("onAppRewardedVideoAdClose").getBoolean("isEnded"));
        game.event("onAppEnterForeground");
        assertEquals(0, game.event("onAppShow").getInt("scene"));
        assertEquals("[default 1001]", rewards.toString());
    }

    @Test
    public void anAdOfTheApiSourceCreditsCoins() throws Exception {
        AdConfig source = new AdConfig();
        source.platform = "adview";
        source.video_pos_id = "v1";
        AdManager.getInstance().apiAdConfig = source;
        GameUtil.saveJson(game, "{\"guid\":\"g1\",\"token\":\"t1\"}", "THIRD_USER");
        game.call("RewardedVideoAd_show", "{}");
        shownAdDialog().findViewById(99995).performClick();
        LetoTestSupport.waitFor(() -> "Coins for game 1001 +10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[ 1001]", rewards.toString());
    }
}
