package com.valdarix.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.volley.VolleySingleton;
import com.valdarix.common.managers.DBTClient;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.DbtServer;

/** Points the SDK at the local DBT server and waits while running the main looper. */
public class DbtTestSupport {

    /** Starts the server, gives the device one user app (for the install list) and returns the app. */
    public static Application setUp() throws Exception {
        DbtServer.start();
        VolleySingleton.urlRewriter = DbtServer::rewrite;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        UserApp.g_dbt_devceid = null;
        // A fresh SDK state per test: the singleton, the foreground flag and the managers outlive Robolectric's apps.
        for (String name : new String[]{"instance", "isBackground"}) {
            java.lang.reflect.Field field = UserApp.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("instance") ? null : Boolean.FALSE);
        }
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(DBTClient.class, "managerCache")).clear();
        forgetFileProviderRoots();
        // requests an earlier test left in the process-wide queue would answer into this one
        VolleySingleton.getInstance(app).getRequestQueue().cancelAll(request -> true);
        return app;
    }

    /** FileProvider keeps each authority's roots for the whole JVM, while Robolectric gives each test new folders. */
    public static void forgetFileProviderRoots() {
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, "");
    }

    /**
     * Runs the main looper, its clock kept with the real one, until the condition holds (30 s at
     * most; then fails showing state).
     */
    public static void waitFor(BooleanSupplier condition, Object state) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out: " + state);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until initSDK's first event upload under appKey is answered and its rows are deleted. */
    public static void waitForFirstUpload(Application app, String appKey) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("dbt_statistic.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            waitFor(() -> received("/eventUp/report.do", "\"dbtid\":\"" + appKey + "\"") != null
                    && DatabaseUtils.queryNumEntries(db, "STATISTICS_BEAN") == 0, "first upload");
        } finally {
            db.close();
        }
    }

    /** The first request the server got on the path whose payload contains all parts. */
    public static String received(String path, String... parts) {
        synchronized (DbtServer.received) {
            for (String r : DbtServer.received) {
                boolean all = r.startsWith(path);
                for (String p : parts) {
                    all &= r.contains(p);
                }
                if (all) {
                    return r;
                }
            }
        }
        return null;
    }
}
