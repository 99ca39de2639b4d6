/*
 * Stores EventRecords in one database file through a lazily built EventDatabase that every caller
 * of the singleton shares. saveEvent tags the record with the device id and inserts it on a single
 * background thread. If that insert fails, it marks the record and hands it to EventFallback. The
 * load, count, batch save, delete and clear methods run on the calling thread.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventStore2 {
    private static final EventStore2 instance = new EventStore2();
    private volatile EventDatabase database;
    /**
     * Static and shared. It is recreated under the class lock whenever it is null or shut down.
     */
    private static volatile ExecutorService executor;

    public static EventStore2 getInstance() {
        return instance;
    }

    private EventStore2() {
        new EventRecord();
    }

    /**
     * One thread runs the tasks one at a time, in the order they were submitted. If execute
     * throws, the task is logged and dropped.
     */
    private static void runAsync(Task task) {
        try {
            if (executor == null || executor.isShutdown()) {
                synchronized (EventStore2.class) {
                    if (executor == null || executor.isShutdown()) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                }
            }
            executor.execute(task);
        }
        catch (Throwable t) {
            Logger2.logException(t);
        }
    }

    /**
     * Double-checked locking on the volatile field builds the database once, with the first
     * caller's context.
     */
    private EventDatabase getDatabase(Context context) {
        if (database == null) {
            synchronized (EventStore2.class) {
                if (database == null) {
                    EventDbCallback callback = new EventDbCallback();
                    database = new EventDatabase(context, "wkagent_ce_2.db", callback); //$NON-NLS-1$
                }
            }
        }

        return database;
    }

    public void saveEvent(final Context context, final EventRecord event) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        String deviceId = deviceInfo.getDeviceId();

        // Added before the task is queued, so the id is already in ext when the row is written.
        // The same record object is then used on the worker thread.
        event.putExt("rb", deviceId);

        runAsync(new Task() {
            @Override
            public void run() {
                int result = getDatabase(context).insert(event);
                Logger2.logDebug("save custom event[%s], result[%d]", event, result); //$NON-NLS-1$
                
                // A -1 result from insert marks the record with $se=1 before passing it to the
                // fallback store.
                if (result == -1) {
                    event.putExt("$se", "1"); //$NON-NLS-1$ //$NON-NLS-2$

                    EventFallback.save(event, context);
                }
            }
        });
    }
    
    public List<EventRecord> loadEvents(Context context) {
        // _d is the column EventRecord maps to sequence.
        return getDatabase(context).query(EventRecord.class, "1", "_d", 20);
    }
    
    public int countEvents(Context context) {
        return getDatabase(context).count(EventRecord.class, null);
    }

    public boolean saveEvents(Context context, List<EventRecord> events) {
        if (events == null || events.size() == 0) {
            return true;
        }

        EventDatabase database = getDatabase(context);
        int result = database.insertAll(events);
        // True only when insertAll reports one row per record: 19 of 20 gives false.
        return result == events.size();
    }

    /**
     * Deletes the given events by their sequence; true when every delete ran.
     */
    public boolean deleteEvents(Context context, List<EventRecord> events) {
        EventDatabase database = getDatabase(context);
        // Stops at the first negative result and leaves earlier deletes in place. Each delete
        // removes every row that shares that record's sequence.
        for (EventRecord event : events) {
            if (database.delete(EventRecord.class, "_d = ?", new String[]{String.valueOf(event.sequence)}) < 0) {
                return false;
            }
        }
        return true;
    }

    public void clearEvents(Context context) {
        getDatabase(context).getWritable().delete(EventRecord.class);
        getDatabase(context).getReadable().close();
    }
}
