package com.vallavan.lib.leto.main;

import static com.vallavan.lib.leto.LetoTestSupport.lastUrl;
import static com.vallavan.lib.leto.LetoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.minigame.config.GameCenterState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An H5 game started from the host app, in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void tearDown() {
        GameCenterState.enabled = false;
    }

    @Test
    public void moreGames_showWhereThePlatformWhiteListsTheChannel_andOpenTheGameCenter() throws Exception {
        String base = LetoTestSupport.start();
        GameCenterState.enabled = true;
        final Activity host = Robolectric.setupActivity(Activity.class);
        Leto.getInstance().jumpMiniGameWithAppId(host, "2001");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        waitFor(() -> lastUrl(activity.webView).startsWith(base + "/h5/2001/index.html?"));
        waitFor(() -> activity.channelAllowed);
        assertEquals(View.VISIBLE, activity.moreButton.getVisibility());
        assertEquals("3", GameUtil.loadWhiteList(activity).getVersion());
        activity.moreButton.performClick();
        assertEquals(FunctionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
