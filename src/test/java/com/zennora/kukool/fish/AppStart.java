package com.zennora.kukool.fish;

import static com.vallavan.lib.leto.LetoTestSupport.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallavan.lib.leto.LetoTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import localserver.DbtServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the app under Robolectric with the local stand-in servers up. GameApplication comes from the
 * manifest, Flycar is launched (and the SplashActivity it starts), the main looper runs, the log is printed and the screen written to
 * target/screen.png. Then the Lua calls in -Dlua ("Class.method arg ...", separated by ';') are made as the engine
 * makes them and their results printed; what Lua receives shows in the log under the tag "Lua".
 * The app's activities that the calls start are shown, and "page ...", "tap ..." and "touch ..." calls act in the one on top (README).
 * mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dlua="LuaJavaBridgeCommon.getTimeZoneID"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServers() throws Exception {
        ShadowLog.stream = System.out;
        SwitchFlags.disabledFlag = true;
        // a device has an ANDROID_ID, which Robolectric leaves unset; set before GameApplication reads it
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1d3c2b4e6f7081");
        Engine.startServers();
    }

    private static Activity top;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + " in process " + Application.getProcessName());
        LetoTestSupport.bindProcessService();
        Flycar flycar = Robolectric.buildActivity(Flycar.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent splash = shadowOf(flycar).getNextStartedActivity();
        System.out.println("== Flycar started " + splash);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Engine.run(Duration.ofSeconds(8));
        printStarted(app);
        writeScreen(flycar, new File("target/screen.png"));
        for (String call : System.getProperty("lua", "").split(";")) {
            if (!call.trim().isEmpty()) {
                String[] words = call.trim().split("\\s+");
                View screen = (top == null ? flycar : top).getWindow().getDecorView();
                Object result;
                try {
                    result = words[0].equals("page") ? callPage(words) : words[0].equals("tap") ? tap(screen, words[1])
                            : words[0].equals("touch") ? touch(screen, Float.parseFloat(words[1]), Float.parseFloat(words[2]))
                            : Engine.callFromLua(words);
                } catch (Exception e) {
                    result = e;
                }
                System.out.println("== " + (words[0].contains(".") ? "Lua call " : "") + call.trim() + " -> " + result);
                Engine.run(Duration.ofSeconds(3));
                printStarted(app);
                if (top == null) {
                    writeScreen(flycar, new File("target/screen.png"));
                    continue;
                }
                writeScreen(top, new File("target/screen-" + top.getClass().getSimpleName() + ".png"));
                for (WebView page : views(top.getWindow().getDecorView(), WebView.class)) {
                    System.out.println("== page received " + shadowOf(page).getLastEvaluatedJavascript() + " | " + shadowOf(page).getLastLoadedUrl());
                }
            }
        }
        for (String request : DbtServer.received) {
            if (request.startsWith("/track")) {
                System.out.println("== DbtServer got " + request);
            }
        }
    }

    /** "touch X Y": a finger's tap at x,y (pixels), as the device's touch screen hands it to the window. */
    private static boolean touch(View screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
                & screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Prints the activities started, and shows those of the app. */
    private static void printStarted(Application app) throws Exception {
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            System.out.println("== started " + started + (started.getData() == null ? "" : " " + started.getDataString()));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())
                    && !started.getComponent().getClassName().equals(SplashActivity.class.getName())) {
                top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                Engine.run(Duration.ofSeconds(3));
            }
        }
    }

    private static void writeScreen(Activity activity, File png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /** "page INTERFACE.method arg ...": the top activity's page calls its JavaScript interface, as its script does. */
    private static Object callPage(String[] words) throws Exception {
        String name = words[1].substring(0, words[1].indexOf('.'));
        String methodName = words[1].substring(name.length() + 1);
        for (WebView page : views(top.getWindow().getDecorView(), WebView.class)) {
            Object bridge = shadowOf(page).getJavascriptInterface(name);
            if (bridge == null) continue;
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == words.length - 2) {
                    return method.invoke(bridge, (Object[]) java.util.Arrays.copyOfRange(words, 2, words.length));
                }
            }
        }
        throw new NoSuchMethodException(words[1] + " in the page of " + top);
    }

    private static Object tap(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) return view.performClick();
        }
        return "no view " + text;
    }
}
