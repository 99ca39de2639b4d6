package com.zennora.kukool.fish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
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
        Engine.startServers();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + " in process " + Application.getProcessName());
        // a device has an ANDROID_ID, which Robolectric leaves unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d3c2b4e6f7081");
        Flycar flycar = Robolectric.buildActivity(Flycar.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent splash = shadowOf(flycar).getNextStartedActivity();
        System.out.println("== Flycar started " + splash);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Engine.run(Duration.ofSeconds(8));
        printStarted(app);
        View screen = flycar.getWindow().getDecorView();
        writeScreen(screen);
        for (String call : System.getProperty("lua", "").split(";")) {
            if (!call.trim().isEmpty()) {
                String[] words = call.trim().split("\\s+");
                if (words[0].equals("touch")) {
                    System.out.println("== touch " + words[1] + "," + words[2] + " -> handled: "
                            + touch(screen, Float.parseFloat(words[1]), Float.parseFloat(words[2])));
                } else {
                    Object result;
                    try {
                        result = Engine.callFromLua(words);
                    } catch (Exception e) {
                        result = e;
                    }
                    System.out.println("== Lua call " + call.trim() + " -> " + result);
                }
                Engine.run(Duration.ofSeconds(3));
                printStarted(app);
                writeScreen(screen);
            }
        }
        for (String request : DbtServer.received) {
            if (request.startsWith("/track")) {
                System.out.println("== DbtServer got " + request);
            }
        }
    }

    private static void writeScreen(View screen) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /** A finger's tap at x,y (pixels) on the screen, as the device's touch screen hands it to the window. */
    private static boolean touch(View screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
                & screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void printStarted(Application app) {
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            System.out.println("== started " + started);
        }
    }
}
