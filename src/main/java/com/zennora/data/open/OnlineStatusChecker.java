/*
 * Singleton that records whether the network was last found reachable, as a boolean under key "b"
 * in a private SharedPreferences file. init, effective only on its first call, registers a
 * listener with ActivityMonitor whose onSessionTimeout starts a thread that runs
 * NetworkPinger.checkOnline and stores the result; the listener's other callbacks do nothing.
 * isOnline just reads the stored flag, giving false until a check has been saved.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在线状态检查器
 */
public class OnlineStatusChecker {

    private static final OnlineStatusChecker INSTANCE = new OnlineStatusChecker();

    private Context appContext;
    private volatile SharedPreferences prefs;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private OnlineStatusChecker() {
    }

    public static OnlineStatusChecker getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPrefs(Context context) {
        // Double-checked creation: prefs is volatile so other threads see a fully built instance,
        // and the lock keeps it to one assignment.
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("wk__online_0579", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public void init(final Application application, final boolean isForeign) {
        // getAndSet makes init one-time even under concurrent calls; later calls with a different
        // isForeign are ignored.
        if (this.initialized.getAndSet(true)) {
            return;
        }

        this.appContext = application.getApplicationContext();
        final Context context = this.appContext;
        ActivityMonitor.init(application);
        ActivityMonitor.getInstance().addListener(new AppStateListener() {
            @Override
            public void onStateChanged(long foregroundSession, boolean isFirstTime) {

            }

            @Override
            public void onSessionTimeout(long backgroundSession, long totalForegroundTime, long totalBackgroundTime) {
                // 在后台线程中检查在线状态并保存
                try {
                    // The ping blocks until its process exits, so it runs on a new thread; any
                    // failure is swallowed and the previously stored value stays.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharedPreferences.Editor edit = getPrefs(context).edit();
                                edit.putBoolean("b", NetworkPinger.checkOnline(isForeign));
                                edit.apply();
                            } catch (Throwable e) {
                                // ignore
                            }
                        }
                    }).start();
                } catch (Throwable e) {
                    // ignore
                }
            }

            @Override
            public void onTimeUpdate(long dur, long foregroundTime, long backgroundTime) {
                // ignore
            }

            @Override
            public void onPageStart(String from, int toId, long timefer) {
                // ignore
            }

            @Override
            public void onPageEnd(String from, int toId, long timefer, long foregroundTime, long backgroundTime) {
                // ignore
            }

            @Override
            public void onFragmentChanged(String from, int toId) {
                // ignore
            }
        });
    }

    /**
     * true：在线
     * false：不在线
     */
    public boolean isOnline() {
        // Needs init to have set appContext first, because getPrefs uses it when prefs has not yet
        // been created.
        return getPrefs(appContext).getBoolean("b", false);
    }
}
