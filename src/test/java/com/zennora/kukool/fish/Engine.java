package com.zennora.kukool.fish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleySingleton;
import com.pelnefen.game.base.http.SdkApi;
import com.valdarix.jh.sdk.DAUAdzManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.AdImageServer;
import localserver.AdzServer;
import localserver.DataServer;
import localserver.DbtServer;
import localserver.LetoServer;
import localserver.TaichiServer;

import org.robolectric.shadows.ShadowLog;

/** Plays the host's and the engine's part for the start and the tests. */
public class Engine {
    private static final String REMOTE_CONFIG_HOST = "taichi-pub.51y5.net";
    private static final String[] LUA_PACKAGES = {"com.zennora.kukool.fish.", "com.zennora.kukool.fish.adv.", "com.zennora.kukool.fish.util."};
    private static boolean started = false;

    /**
     * Starts the local stand-in servers of all parts and points the code at them; call it before GameApplication
     * is created (@BeforeClass). GameApplication sets TaichiConstants.CONFIG_URL to the remote-config server's https address itself,
     * so https is answered on this machine: that host by TaichiServer, DataServer's hosts (the SDK version's too) by
     * DataServer, any other refused.
     */
    public static synchronized void startServers() throws Exception {
        if (started) {
            return;
        }
        started = true;
        TaichiServer.start();
        AdzServer.start();
        AdImageServer.start();
        DbtServer.start();
        DataServer.start();
        SdkApi.baseUrl = LetoServer.start() + "/";
        DAUAdzManager.urlRewriter = AdzServer::rewrite;
        VolleySingleton.urlRewriter = DbtServer::rewrite;
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (url.getHost().equals(REMOTE_CONFIG_HOST)) {
                        return new URL(TaichiServer.url()).openConnection();
                    }
                    if (DataServer.served.contains(url.getHost())) {
                        return new URL("http", url.getHost(), url.getFile()).openConnection();
                    }
                    throw new UnknownHostException(url.getHost() + ": no run calls an outside host");
                }
            });
        } catch (Error alreadySetInThisJvm) {
            // by an earlier test class, with the same handler
        }
    }

    /** Runs the main looper for the given time, giving the app's own threads real time as well. */
    public static void run(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Lua has received, as the bridge stand-in logs it, e.g. hasRewaredVideo("true") or function 7("B"). */
    public static List<String> luaReceived() {
        List<String> received = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            received.add(item.msg);
        }
        return received;
    }

    /**
     * Calls a public static method as the engine's Lua bridge does, from words such as "ShowAdv.showAdvByType 3 false":
     * int, float, boolean and String arguments. Returns the method's result.
     */
    public static Object callFromLua(String... words) throws Exception {
        String className = words[0].substring(0, words[0].lastIndexOf('.'));
        String methodName = words[0].substring(words[0].lastIndexOf('.') + 1);
        for (String pkg : LUA_PACKAGES) {
            Class<?> cls;
            try {
                cls = Class.forName(pkg + className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method method : cls.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == words.length - 1) {
                    Object[] values = new Object[words.length - 1];
                    for (int i = 0; i < values.length; i++) {
                        Class<?> type = method.getParameterTypes()[i];
                        String arg = words[i + 1];
                        values[i] = type == int.class ? Integer.valueOf(arg) : type == float.class ? Float.valueOf(arg)
                                : type == boolean.class ? Boolean.valueOf(arg) : arg;
                    }
                    return method.invoke(null, values);
                }
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }
}
