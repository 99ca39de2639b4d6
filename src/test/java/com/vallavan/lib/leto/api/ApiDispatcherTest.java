package com.vallavan.lib.leto.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiDispatcherTest {

    @Test
    public void openLinkOpensTheUrl() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        assertEquals("openLink:ok", game.call("openLink", "{\"url\":\"https://game.invalid/page\"}").getString("errMsg"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.invalid/page", intent.getDataString());
        assertEquals("openLink:fail", game.call("openLink", "{}").getString("errMsg"));
        List<Integer> status = new ArrayList<>();
        new ApiDispatcher(game).dispatch("closeLink", "{}", (code, result) -> status.add(code));
        assertEquals("[2]", status.toString());
    }
}
