package com.vallavan.lib.leto.api;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiContainerTest {

    @Test
    public void thePagesCallsReachTheirModules() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        // prefix up to "_" and the trailing "Sync" dropped: access
        assertEquals("FileSystemManager_accessSync:fail no such file or directory wdfile://none",
                call(game, "FileSystemManager_accessSync", "{\"path\":\"wdfile://none\"}").getString("errMsg"));
        // a module built with the context alone
        assertEquals("setEnableDebug:ok", call(game, "setEnableDebug", "{\"enableDebug\":true}").getString("errMsg"));
        // no keyList: the module throws
        assertEquals("getUserCloudStorage:fail", call(game, "getUserCloudStorage", "{}").getString("errMsg"));
        assertEquals("noSuchApi:fail", call(game, "noSuchApi", "{}").getString("errMsg"));
    }

    @Test
    public void openLinkOpensTheUrl() throws Exception {
        LetoActivity game = LetoTestSupport.openGame();
        assertEquals("openLink:ok", call(game, "openLink", "{\"url\":\"https://game.invalid/page\"}").getString("errMsg"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.invalid/page", intent.getDataString());
        assertEquals("openLink:fail", call(game, "openLink", "{}").getString("errMsg"));
    }
}
