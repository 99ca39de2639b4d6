package com.zennora.data.open;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The trigger engine: each listener is registered for a set of policies and is called on the
 * trigger thread when one of them happens.
 */
final class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    private final Map<EventListener, Set<String>> policies = new ConcurrentHashMap<EventListener, Set<String>>();
    private final ScheduledExecutorService executor = TaskRunner.newThread("wk-trigger");
    private final EventStore eventStore = new EventStore();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                trigger("SCREEN_ON", 0);
                schedule("SCREEN_ON_3_SECONDS", 3000);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                trigger("SCREEN_OFF", 0);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                trigger("USER_PRESENT", 0);
            } else if (!isInitialStickyBroadcast() && NetworkUtils.isNetworkAvailable(context)) {
                trigger("NETWORK_CONNECT", 0);
            }
        }
    };

    static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the listener with no policy.
     */
    void register(EventListener listener) {
        policies.put(listener, new CopyOnWriteArraySet<String>());
    }

    void register(EventListener listener, String... names) {
        Set<String> set = policies.get(listener);
        if (set == null) {
            register(listener);
            set = policies.get(listener);
        }
        set.addAll(Arrays.asList(names));
    }

    synchronized void start(Application application) {
        if (context != null) {
            return;
        }
        context = application.getApplicationContext();
        new CrashReporter(eventStore);
        ActivityMonitor.init(application);
        ActivityMonitor.getInstance().addListener(new AppEventTracker(eventStore));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        trigger("PROCESS_START", 0);
        // the first MAX_DELAY check runs now: listeners already due (a first app list) start with the process
        long poll = ReportStrategy.getPollInterval();
        executor.scheduleWithFixedDelay(TaskRunner.guard(new Runnable() {
            @Override
            public void run() {
                checkMaxDelay();
            }
        }), 0, poll, TimeUnit.MILLISECONDS);
    }

    /**
     * MAX_COUNT: a StatusProvider once its count reaches its batch size, any other listener on every saved event.
     */
    void notifyEventSaved() {
        executor.execute(TaskRunner.guard(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<EventListener, Set<String>> entry : policies.entrySet()) {
                    if (entry.getValue().contains("MAX_COUNT")) {
                        StatusProvider provider = entry.getKey() instanceof StatusProvider ? (StatusProvider) entry.getKey() : null;
                        if (provider == null || provider.getStoredCount() >= provider.getBatchSize()) {
                            fire(entry.getKey(), "MAX_COUNT", 0);
                        }
                    }
                }
            }
        }));
    }

    void checkMaxDelay() {
        long now = System.currentTimeMillis();
        for (Map.Entry<EventListener, Set<String>> entry : policies.entrySet()) {
            if (entry.getValue().contains("MAX_DELAY") && entry.getKey() instanceof UploadListener) {
                UploadListener listener = (UploadListener) entry.getKey();
                if (now - listener.getLastTime() >= listener.getMaxDelay()) {
                    fire(entry.getKey(), "MAX_DELAY", 0);
                }
            }
        }
    }

    void trigger(String policy, int tag) {
        for (Map.Entry<EventListener, Set<String>> entry : policies.entrySet()) {
            if (entry.getValue().contains(policy)) {
                fire(entry.getKey(), policy, tag);
            }
        }
    }

    void schedule(final String policy, long delay) {
        executor.schedule(TaskRunner.guard(new Runnable() {
            @Override
            public void run() {
                trigger(policy, 0);
            }
        }), delay, TimeUnit.MILLISECONDS);
    }

    private void fire(final EventListener listener, final String policy, final int tag) {
        executor.execute(TaskRunner.guard(new Runnable() {
            @Override
            public void run() {
                listener.onTrigger(context, policy, tag);
            }
        }));
    }
}
