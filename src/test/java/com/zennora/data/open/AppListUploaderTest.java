package com.zennora.data.open;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppListUploaderTest {

    @Test
    public void theAppListIsCollectedThenUploadedOnce() throws Exception {
        android.app.Application app = SdkTestSupport.init();
        AppListUploader uploader = AppListUploader.getInstance();
        uploader.onTrigger(app, "MAX_DELAY", 0);
        uploader.getUploader().onTrigger(app, "MAX_COUNT", 44);
        JSONObject list = SdkTestSupport.awaitEvent("$applist", false);
        JSONArray apps = new JSONArray(new JSONObject(list.getString("ext")).getString("apps"));
        assertEquals(app.getPackageName(), apps.getString(0));
        uploader.getUploader().onTrigger(app, "MAX_COUNT", 44);
        Thread.sleep(500);
        assertEquals(1, SdkTestSupport.events("$applist").size());
    }
}
