package com.valdarix.ad;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.DbtTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdarix.jh.configmanager.DAUConfigFileManger;
import com.valdarix.jh.manager.DAUAdsManagerDBT;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.zennora.kukool.fish.Engine;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import localserver.AdzServer;
import localserver.DbtServer;

/**
 * Base of the ad tests: the app (the manifest's GameApplication) starts the SDKs against the local
 * servers, each test as a new process would; and the tests' helpers.
 */
public abstract class AdTestSupport extends DbtTestSupport {

    @BeforeClass
    public static void startServers() throws Exception {
        Engine.startServers();
        newProcess();
    }

    /**
     * Drops the ad SDK's singletons, so that the next app start makes them anew, and the servers'
     * requests; serves the app's own ad config with no interval between interstitials.
     */
    @After
    public void endProcess() throws Exception {
        newProcess();
    }

    private static void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DbtAdSdkManager.class, DAUAdsManagerDBT.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AdzServer.config = null;
        AdzServer.received.clear();
        DbtServer.received.clear();
        DbtServer.onlineParams.put("chapin_time", "0");
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Restarts the ad SDK with a downloaded config (served from then on) in which the zone zkey has
     * only the platform platformId, changed by edit, as the next launch after its download would.
     */
    public static void useOnly(String zkey, int platformId, Consumer<JsonObject> edit) throws Exception {
        for (JsonElement platform : zone(assetConfig(), zkey).getAsJsonArray("idsInfo")) {
            if (platform.getAsJsonObject().get("platformId").getAsInt() == platformId) {
                edit.accept(platform.getAsJsonObject());
                useZone(zkey, "[" + platform + "]");
            }
        }
    }

    /**
     * The same with the zone's platforms given as JSON. The restart's fetch of the served config
     * (at once, as on every launch after the first) is awaited, so that it lands before the test.
     */
    public static void useZone(String zkey, String idsInfo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject config = assetConfig();
        zone(config, zkey).add("idsInfo", JsonParser.parseString(idsInfo));
        AdzServer.config = config.toString();
        DAUConfigFileManger.getInstance().modifyNetConfig(app, AdzServer.config);
        DbtAdSdkManager.getInstance().init(app);
        waitFor(() -> "2".equals(DAUAdzManager.getInstance().cfgVer));
    }

    private static JsonObject assetConfig() throws Exception {
        return JsonParser.parseReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("AdzConfig.json"), "UTF-8")).getAsJsonObject();
    }

    private static JsonObject zone(JsonObject config, String zkey) {
        for (JsonElement zone : config.getAsJsonArray("adzs")) {
            if (zkey.equals(zone.getAsJsonObject().get("zkey").getAsString())) {
                return zone.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(zkey);
    }

    /** The upTypes of the reports the ad server got for this ad type, in arrival order. */
    public static List<String> upTypes(int adzType) {
        return upTypes(adzType, null);
    }

    /** The same, of one platform only (platformId 0: the slot's own reports), when one is given. */
    public static List<String> upTypes(int adzType, Integer platformId) {
        List<String> upTypes = new ArrayList<String>();
        synchronized (AdzServer.received) {
            for (Map<String, String> report : AdzServer.received) {
                if (String.valueOf(adzType).equals(report.get("adzType"))
                        && (platformId == null || platformId.toString().equals(report.get("platformId")))) {
                    upTypes.add(report.get("upType"));
                }
            }
        }
        return upTypes;
    }

    /** Taps the first view under root that reacts to taps, depth first. */
    public static boolean tap(View root) {
        if (root.hasOnClickListeners()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger's tap at x,y on the view (the DBT ads take touches, not clicks). */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The last button under root, depth first: the close button of the ad on top. */
    public static Button lastButton(View root) {
        Button last = root instanceof Button ? (Button) root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = lastButton(((ViewGroup) root).getChildAt(i));
                last = b != null ? b : last;
            }
        }
        return last;
    }

    /** The first text view under root showing text, depth first, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
