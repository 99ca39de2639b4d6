/*
 * Stores each submitted event and at once tries to send a copy of it on a cached thread pool.
 * pendingKeys holds the funId of every event in flight, so an event already being sent is dropped
 * from a new batch until its send finishes or fails. After a successful send, session events
 * become CurrentEvent.latest, which EventTracker2 uses for its day check, and the events are
 * deleted from the store; whatever stays stored is sent again in onTrigger.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 实时事件上报
 */
public class EventUploader2 implements StatusProvider, UploadListener, EventListener {
    public static boolean isEnabled = false;

    private static volatile EventUploader2 sInstance = null;
    private final ConcurrentHashMap<String, Integer> pendingKeys = new ConcurrentHashMap<String, Integer>();
    private ExecutorService executor;
    private EventStore3 store;
    private Context context;
    private long lastUploadTime = 0;

    private EventUploader2(Context context) {
        this.context = context;
        store = new EventStore3(context);
        executor = Executors.newCachedThreadPool();
    }

    public static EventUploader2 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventUploader2.class) {
                if (sInstance == null) {
                    sInstance = new EventUploader2(context);
                }
            }
        }

        return sInstance;
    }

    public void submit(EventRecord event) {
        // Inserted first, so a failed or skipped send leaves the record for a later onTrigger
        // pass.
        store.insert(event);
        uploadSingle(event);
        EventDispatcher.getInstance().dispatch(44);
    }

    private void uploadBatch(final List<EventRecord> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        // Iterates over a snapshot because events shrinks inside the loop; the caller's list is
        // edited in place, and a second event with the same funId in one batch is removed as well.
        Iterator<EventRecord> it = new ArrayList<EventRecord>(events).iterator();
        while (it.hasNext()) {
            EventRecord event = it.next();
            if (pendingKeys.containsKey(event.funId)) {
                events.remove(event);
            } else {
                pendingKeys.put(event.funId, 0);
            }
        }

        if (events.size() != 0) {
            try {
                executor.execute(new Task() {
                    @Override
                    public void run() {
                        try {
                            boolean r = HttpSender.sendEvents(events, context);
                            // Set after every attempt, whether the send succeeded or not.
                            lastUploadTime = System.currentTimeMillis();
                            if (r) {
                                // 上报成功后，记录会话事件并从存储中删除
                                for (EventRecord event : events) {
                                    if (event.isSessionEvent()) {
                                        CurrentEvent.latest.set(event);
                                    }

                                    store.delete(event);
                                }
                            }
                        } finally {
                            // 无论成功失败都移除标志
                            for (EventRecord event : events) {
                                pendingKeys.remove(event.funId);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // If the executor refuses the task, the keys are released here, since the task's
                // finally block never runs.
                for (EventRecord event : events) {
                    pendingKeys.remove(event.funId);
                }
            }
        }
    }

    private void uploadSingle(EventRecord event) {
        if (event == null) {
            return;
        }

        // Only the copy is marked rt=1, so the stored record and the caller's object stay
        // unmarked.
        EventRecord e = event.copy();
        e.putExt("rt", "1");
        List<EventRecord> events = new ArrayList<EventRecord>();
        events.add(e);
        uploadBatch(events);
    }

    @Override
    public synchronized int getStoredCount() {
        // Reports 1 or 0 for whether anything is pending, not the real count.
        if (store.hasPending()) {
            return 1;
        }

        return 0;
    }

    @Override
    public synchronized int getBatchSize() {
        return 1;
    }

    @Override
    public synchronized void onTrigger(Context context, String type, int value) {
        // Runs for every trigger type except MAX_COUNT; MAX_COUNT is only honoured with value 44,
        // the same value submit dispatches.
        if (!("MAX_COUNT".equals(type)) || value == 44) {
            if (store.hasPending()) {
                List<EventRecord> event1 = store.queryPending();
                uploadBatch(event1);
            }
        }
    }

    @Override
    public synchronized long getLastTime() {
        return lastUploadTime;
    }

    @Override
    public synchronized long getMaxDelay() {
        // 60000 ms, one minute.
        return 60000;
    }
}
