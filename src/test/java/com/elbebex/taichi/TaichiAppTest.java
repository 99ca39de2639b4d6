package com.elbebex.taichi;

import android.app.Application;

import com.elbebex.taichi.storage.ConfigDbHelper;
import com.elbebex.taichi.storage.ConfigManager;
import com.elbebex.taichi.storage.ConfigStore;
import com.elbebex.taichi.storage.TaichiPrefs;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.TaichiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The SDK's jobs through TaichiApp, called as GameApplication calls it, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaichiAppTest {
    private static final String APP_ID = "YOUR_WK_APP_ID";
    private final LinkedBlockingQueue<Boolean> changes = new LinkedBlockingQueue<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // each test is a fresh app install: drop the singletons bound to an earlier test's files
        clear(ConfigManager.class, "instance");
        clear(ConfigStore.class, "instance");
        clear(ConfigDbHelper.class, "instance");
        clear(TaichiPrefs.class, "prefs");
        TaichiApp.context = null;
        TaichiServer.start();
        TaichiConstants.CONFIG_URL = TaichiServer.url();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Inits as the app does (every device-info value null) and waits for the fetch's outcome. */
    private boolean initAndFetch(String appId) throws Exception {
        DeviceInfo nullInfo = (DeviceInfo) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DeviceInfo.class},
                (proxy, method, args) -> null);
        TaichiApp.init(RuntimeEnvironment.getApplication(), appId, "YOUR_TAICHI_APP_KEY",
                "YOUR_TAICHI_APP_SECRET", null, "channel", "1", changes::add, nullInfo, reports::add);
        Boolean changed = changes.poll(20, TimeUnit.SECONDS);
        assertNotNull("the fetch never finished", changed);
        return changed;
    }

    @Test
    public void readsDefaultBeforeInitAndFetchedValueAfter() throws Exception {
        assertEquals("A", TaichiApp.getString("gamecenter01", "A"));
        assertTrue(initAndFetch(APP_ID));
        assertEquals("B", TaichiApp.getString("gamecenter01", "A"));
        assertEquals("x", TaichiApp.getString("unknown", "x"));
    }

    @Test
    public void storesFetchedConfigAndExperiment() throws Exception {
        initAndFetch(APP_ID);
        assertEquals("B", ConfigStore.getInstance(RuntimeEnvironment.getApplication()).loadAll()
                .get("gamecenter01").value);
        assertEquals(2, TaichiPrefs.getConfigVersion());
        assertEquals(7, TaichiPrefs.getExpId());
        assertEquals(3, TaichiPrefs.getGroupId());
        assertEquals(12, TaichiPrefs.getBucketId());
    }

    @Test
    public void observerHearsChangeOnlyForNewVersion() throws Exception {
        assertTrue(initAndFetch(APP_ID));
        assertFalse(initAndFetch(APP_ID));
    }

    @Test
    public void uploaderGetsNewVersionAsJson() throws Exception {
        initAndFetch(APP_ID);
        assertEquals(1, reports.size());
        JSONArray report = new JSONArray(reports.get(0));
        assertEquals(2, report.getJSONObject(0).getLong("configVersion"));
        assertEquals(7, report.getJSONObject(0).getLong("expID"));
        assertEquals("B", report.getJSONObject(1).getString("gamecenter01"));
    }

    @Test
    public void newAppVersionFetchesWholeConfigAgain() throws Exception {
        initAndFetch(APP_ID);
        TaichiPrefs.setPrevAppVersionCode("0");
        assertTrue(initAndFetch(APP_ID));
    }

    @Test
    public void refusedOrFailedFetchChangesNothing() throws Exception {
        assertFalse(initAndFetch("unknown-app"));
        TaichiConstants.CONFIG_URL = TaichiServer.url().replace("/config", "/gone");
        assertFalse(initAndFetch(APP_ID));
        assertEquals("A", TaichiApp.getString("gamecenter01", "A"));
        assertEquals(1, TaichiPrefs.getConfigVersion());
    }
}
