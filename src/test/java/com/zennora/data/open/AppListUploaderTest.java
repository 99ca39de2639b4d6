package com.zennora.data.open;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppListUploaderTest {

    @Test
    public void theAppListIsCollectedAtTheStartAndUploadedOnceWithTheNextEvent() throws Exception {
        Application app = SdkTestSupport.init();
        WKData.onEvent("after_init");
        JSONObject list = SdkTestSupport.awaitEvent("$applist", false);
        JSONArray apps = new JSONArray(new JSONObject(list.getString("ext")).getString("apps"));
        assertEquals(app.getPackageName(), apps.getString(0));
        WKData.onEvent("after_upload");
        Thread.sleep(500);
        assertEquals(1, SdkTestSupport.events("$applist").size());
    }
}
