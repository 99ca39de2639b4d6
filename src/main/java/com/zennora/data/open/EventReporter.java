/*
 * Routes app events either into EventStore2 or straight to DirectSender, and starts background
 * batch uploads when an upload policy fires. saveEvent runs only in the main process and stamps
 * isBoot=1 on the first event. After storing an event it rechecks free storage in the background,
 * and that result decides whether later events skip the store. onTrigger starts at most one
 * UploadTask at a time through triggerPending, and onFinished clears that flag. setHighPerformance
 * switches the batch size and delay that callers read through the StatusProvider getters.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventReporter implements StatusProvider, UploadListener, EventListener,
        UploadTask.UploadCallback {

    private Context mContext;
    private EventStore2 eventStore;
    private static volatile EventReporter sInstance;
    /**
     * upload last time
     */
    private long lastEventTime = -1;
    private AtomicBoolean firstEvent = new AtomicBoolean(true);
    /**
     * set once at least 100 MB is reported; events are then sent directly instead of being stored
     */
    private AtomicBoolean hasStorageSpace = new AtomicBoolean(false);
    private boolean highPerformance;
    /**
     * Reported by getBatchSize: 10 by default, 20 in high-performance mode.
     */
    private int batchSize = 10;
    private long maxDelay = BytesCodec.getDefaultMaxDelay();
    /**
     * True from the moment an UploadTask is queued until its onFinished callback runs.
     */
    private AtomicBoolean triggerPending = new AtomicBoolean(false);

    private EventReporter(Context context) {
        this.mContext = context;
        eventStore = EventStore2.getInstance();
    }

    public static EventReporter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventReporter.class) {
                if (sInstance == null) {
                    sInstance = new EventReporter(context);
                }
            }
        }
        return sInstance;
    }

    public void saveEvent(String tag, Map<String, String> attrs, String sessionId, long time) {
        if (!SdkUtils.isMainProcess(mContext)) {
            Logger2.warn("must not save event on sub process");
            return;
        }
        // getAndSet makes sure only one event per process lifetime receives isBoot, even when
        // calls race.
        if (firstEvent.getAndSet(false)) {
            if (attrs == null) {
                attrs = new HashMap<String, String>();
            }
            // A non-null map passed in by the caller is changed in place.
            attrs.put("isBoot", "1");
        }

        EventRecord event = new EventRecord(mContext, tag, attrs, time, SeqCounter.getInstance().nextInitSeq(mContext), sessionId);
        if (hasStorageSpace.get()) {
            // Direct sends caused by the storage flag are tagged $se=2. Sends caused by
            // BytesCodec.sendDirectly carry no tag.
            event.putExt("$se", "2");
            DirectSender.send(event, mContext);
        } else if (BytesCodec.sendDirectly) {
            DirectSender.send(event, mContext);
        } else {
            eventStore.saveEvent(mContext, event);
            // Runs after each stored event, so the direct-send decision follows the latest
            // free-space reading.
            checkStorageSpace();
        }
    }

    private void checkStorageSpace() {
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                long left = StorageUtils.getAvailableBytes(mContext);
                // The threshold is 100 * 1024 * 1024 = 104,857,600 bytes. For example, 150 MB free
                // sets the flag and 50 MB clears it.
                hasStorageSpace.set(left >= 100 * 1024 * 1024);
            }
        });
    }

    @Override
    public void onTrigger(Context context, String hitPolicy, int launchTag) {
        if (triggerPending.get()) {
            return;
        }
        // In traffic-saver mode, uploads start only when the net mode string begins with "w".
        if (WKDataConfig.isTrafficSaver()) {
            String netMode = NetworkUtils.getNetMode(mContext);
            if (netMode == null || !netMode.startsWith("w")) {
                return;
            }
        }
        if (!SessionCounter.getInstance().isFlagValid("o")) {
            return;
        }
        if (triggerPending.get()) {
            return;
        }
        // Set before queuing, so triggers that arrive while the task runs return at the first
        // check.
        triggerPending.set(true);
        Logger2.info("Event trigger by policy[%s] tag[%d] maxDelay[%d]", hitPolicy, launchTag, getMaxDelay());
        UploadExecutor.execute(new UploadTask(eventStore, this, mContext));
    }

    @Override
    public long getLastTime() {
        // Stays -1 until the first UploadTask finishes, whether it succeeded or failed.
        return lastEventTime;
    }

    @Override
    public void onFinished(boolean success) {
        // Cleared for both outcomes so that the next policy trigger can start a new task.
        triggerPending.set(false);
        lastEventTime = System.currentTimeMillis();
        if (success) {
            checkStorageSpace();
        }
    }

    @Override
    public long getMaxDelay() {
        return maxDelay;
    }

    @Override
    public int getStoredCount() {
        return eventStore.countEvents(mContext);
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * maxDelay and batchSize change together. The delay values come from BytesCodec.
     */
    public void setHighPerformance(boolean highPerformance) {
        this.highPerformance = highPerformance;
        if (highPerformance) {
            batchSize = 20;
            maxDelay = BytesCodec.getHighPerformanceMaxDelay();
        } else {
            batchSize = 10;
            maxDelay = BytesCodec.getDefaultMaxDelay();
        }
    }

}
