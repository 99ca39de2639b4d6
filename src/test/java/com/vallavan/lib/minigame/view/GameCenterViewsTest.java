package com.vallavan.lib.minigame.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.MiniGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCenterViewsTest {

    @Test
    public void playNowDoesNotJumpToAGameNotOnline() {
        List<MiniGame> jumps = new ArrayList<>();
        PlayNowButton button = new PlayNowButton(RuntimeEnvironment.getApplication());
        button.setGame(new MiniGame(), 0, (game, source) -> jumps.add(game));
        button.performClick();
        assertEquals("游戏尚未上线", ShadowToast.getTextOfLatestToast());
        assertEquals(0, jumps.size());
    }

    @Test
    public void theSwitchFlipsWhenItsAnimationEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton button = new SwitchButton(activity);
        activity.setContentView(button, new ViewGroup.LayoutParams(100, 50));
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener((b, checked) -> changes.add(checked));
        button.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[true]", changes.toString());
        assertEquals(75f, button.viewState.position, 0.1f);
        button.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, button.checked);
    }
}
