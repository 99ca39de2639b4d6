package com.zennora.open.udid;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zennora.openapi.WKConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import localserver.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WKUdidTest {
    private static final String KEY = "wk-test-channel-key";
    private static final String IV = "wk-test-app-secret";

    @Test
    public void theListIsKeptInEverySourceSharedWithSiblingsAndUploadedOncePerContent() throws Exception {
        DataServer.start();
        Application app = RuntimeEnvironment.getApplication();
        WKConfig.build(app, "wk-test-app", KEY, IV, "wk-test-salt", "test-channel").init();
        UdidConfig.getInstance().aesKey = KEY;
        UdidConfig.getInstance().aesIv = IV;
        String pkg = app.getPackageName();

        AppInfoList list = new UdidRepository(app).collectAppInfoList();
        assertTrue(list.apps.containsKey(pkg));
        String kept = app.getSharedPreferences("wk_u0d2i2d5", 0).getString("udid_info", null);
        assertTrue(AppInfoList.fromJson(kept, WKUdid.SOURCE_SP).apps.containsKey(pkg));
        File sd = new File(Environment.getExternalStorageDirectory(), ".wku0d2i2d8/" + FileNameUtils.getFileName(pkg));
        String sdJson = AesCipher.decrypt(FileUtils2.readFile(sd.getPath(), "UTF-8"), KEY, IV);
        assertTrue(AppInfoList.fromJson(sdJson, WKUdid.SOURCE_SDCARD).apps.containsKey(pkg));
        Intent sticky = app.registerReceiver(null, new IntentFilter(StickyBroadcastSource.ACTION));
        String stickyJson = AesCipher.decrypt(sticky.getStringExtra(WKUdidContentProvider.COLUMN_UDID_INFO), KEY, IV);
        assertTrue(AppInfoList.fromJson(stickyJson, WKUdid.SOURCE_STICKY_BROADCAST).apps.containsKey(pkg));

        // a sibling app asks through the provider and gets the merged list, itself included
        Robolectric.setupContentProvider(WKUdidContentProvider.class, "com.fingertip.heyu.wkudid");
        AppInfo sibling = new AppInfo();
        sibling.appId = "sibling-app";
        sibling.aid = "sibling-aid";
        sibling.packageName = "com.example.sibling";
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.fingertip.heyu.wkudid/app"), null,
                AesCipher.encrypt(sibling.toString(), KEY, IV), null, null);
        cursor.moveToFirst();
        AppInfoList answer = AppInfoList.fromJson(AesCipher.decrypt(cursor.getString(0), KEY, IV), WKUdid.SOURCE_CONTENT_PROVIDER);
        cursor.close();
        assertTrue(answer.apps.containsKey("com.example.sibling"));

        UdidRepository repository = new UdidRepository(app);
        AppInfoList merged = repository.collectAppInfoList();
        assertTrue(merged.apps.containsKey("com.example.sibling"));
        assertTrue(repository.uploadAppInfoList(merged));
        assertTrue(repository.uploadAppInfoList(merged));
        assertEquals(1, uploadsOf("sibling-aid"));
        assertTrue(new UdidRepository(app).collectAppInfoList().isUploaded());
    }

    @Test
    public void theDebugPrinterWritesToLogcat() {
        ShadowLog.clear();
        WKUdid.setDebuggable(true);
        Logger2.LoggerSink.warn("udid warning");
        Logger2.debug("udid debug");
        WKUdid.setDebuggable(false);
        assertEquals(1, ShadowLog.getLogsForTag("WKUdid").size());
        assertEquals("udid warning", ShadowLog.getLogsForTag("WKUdid").get(0).msg);
    }

    private static int uploadsOf(String aid) throws Exception {
        int uploads = 0;
        for (JSONObject message : DataServer.messages()) {
            if ("udid".equals(message.getString("dcType")) && message.getString("msg").contains(aid)) {
                uploads++;
            }
        }
        return uploads;
    }
}
