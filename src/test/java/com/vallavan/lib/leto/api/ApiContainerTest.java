package com.vallavan.lib.leto.api;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiContainerTest {

    @Test
    public void eventNamesRunTheirModuleMethods() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        // prefix up to "_" and the trailing "Sync" dropped: access
        JSONObject result = game.call("FileSystemManager_accessSync", "{\"path\":\"wdfile://none\"}");
        assertEquals("FileSystemManager_accessSync:fail no such file or directory wdfile://none", result.getString("errMsg"));
        assertEquals("triggerGC:ok", game.call("triggerGC", "{}").getString("errMsg"));
        assertEquals("setEnableDebug:ok", game.call("setEnableDebug", "{\"enableDebug\":true}").getString("errMsg"));
        assertEquals("noSuchApi:fail", game.call("noSuchApi", "{}").getString("errMsg"));
    }

    @Test
    public void aPackagedGamesCallsReachTheModules() throws Exception {
        String base = LetoTestSupport.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class)
                .putExtra("app_id", "2002").putExtra("package_url", base + "/zip/2002.zip");
        ActivityController<LetoActivity> controller = Robolectric.buildActivity(LetoActivity.class, intent).setup();
        List<String> results = new ArrayList<>();
        controller.get().invoke("FileSystemManager_writeFileSync", "{\"filePath\":\"wdfile://s.txt\",\"data\":\"x\"}", results::add);
        controller.get().invoke("FileSystemManager_accessSync", "{\"path\":\"wdfile://s.txt\"}", results::add);
        assertEquals("[{\"errMsg\":\"FileSystemManager_writeFileSync:ok\"}, {\"errMsg\":\"FileSystemManager_accessSync:ok\"}]", results.toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aModuleThatThrowsAnswersAFailure() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        // no keyList: the module throws
        assertEquals("getUserCloudStorage:fail", game.call("getUserCloudStorage", "{}").getString("errMsg"));
        JSONObject result = game.call("getUserCloudStorage", "{\"keyList\":[\"n1\"]}");
        assertEquals("n1", result.getJSONArray("KVDataList").getJSONObject(0).getString("key"));
        assertEquals("setUserCloudStorage:ok", game.call("setUserCloudStorage", "{\"KVDataList\":[]}").getString("errMsg"));
    }
}
