package com.vallavan.lib.leto.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void aModuleThatThrowsAnswersAFailure() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        // no keyList: the module throws
        assertEquals("getUserCloudStorage:fail", game.call("getUserCloudStorage", "{}").getString("errMsg"));
        JSONObject result = game.call("getUserCloudStorage", "{\"keyList\":[\"n1\"]}");
        assertEquals("n1", result.getJSONArray("KVDataList").getJSONObject(0).getString("key"));
        assertEquals("setUserCloudStorage:ok", game.call("setUserCloudStorage", "{\"KVDataList\":[]}").getString("errMsg"));
    }
}
