package com.vallavan.lib.leto.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiDispatcherTest {

    @Test
    public void openLinkOpensTheUrlAndUnknownActionsAnswerTwo() {
        Application app = RuntimeEnvironment.getApplication();
        ApiDispatcher dispatcher = new ApiDispatcher(app);
        List<Integer> status = new ArrayList<>();
        dispatcher.dispatch("openLink", "{\"url\":\"https://game.invalid/page\"}", (code, result) -> status.add(code));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.invalid/page", intent.getDataString());
        dispatcher.dispatch("openLink", "{}", (code, result) -> status.add(code));
        dispatcher.dispatch("closeLink", "{}", (code, result) -> status.add(code));
        assertEquals("[0, 1, 2]", status.toString());
    }
}
