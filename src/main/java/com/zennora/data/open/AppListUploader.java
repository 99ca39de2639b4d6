/*
 * Collects the installed-app list and uploads it on one shared background thread, and reports
 * timing to the trigger mechanism through the UploadListener and EventListener callbacks. init
 * must run first, because it creates the LogStore and the upload task that the other methods use.
 * A trigger sends an AppListCollector to the executor unless a collection is already marked as
 * running. getLastTime reads the newest log save time, and getMaxDelay reads the retention period.
 */
package com.zennora.data.open;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppListUploader implements UploadListener, EventListener{

    /**
     * Created eagerly at class load, so every getInstance call returns the same object.
     */
    private static AppListUploader instance = new AppListUploader();
    /**
     * A single thread runs collections and uploads one at a time, in the order they are submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppListUploadTask uploader;
    private LogStore logStore;
    private boolean initialized = false;
    private AtomicBoolean recording = new AtomicBoolean(false);

    private Context mContext;

    private AppListUploader() {
    }

    public static AppListUploader getInstance() {
        return instance;
    }

    /**
     * Only the first call takes effect, so later calls with another context are ignored.
     */
    public void init(Context context) {
        if (!initialized) {
            this.mContext = context;
            logStore = new LogStore(context);
            uploader = new AppListUploadTask(logStore, mContext);
            this.initialized = true;
        }

    }

    /**
     * Requires init to have run, because uploader is null before that.
     */
    void uploadAppList() {
        Logger2.d("start uploadAppList");
        executor.execute(uploader);
    }

    public AppListUploadTask getUploader() {
        return this.uploader;
    }

    @Override
    public void onTrigger(Context ctx, String type, int id) {
        // While the flag is set, further triggers are dropped. Only setRecording(false) allows
        // another collection.
        if (this.recording.get()) {
            Log.w("WKData", "no need trigger app list record");
        } else {
            Logger2.d("recordAppListAndUpload");
            // The flag is set before the collector is queued, so a trigger that arrives before the
            // collector runs is also rejected.
            this.recording.set(true);
            this.executor.execute(new AppListCollector(mContext, logStore));
        }

    }

    public void setRecording(boolean recording) {
        this.recording.set(recording);
    }

    @Override
    public long getLastTime() {
        return logStore.getLastModified();
    }

    @Override
    public long getMaxDelay() {
        return ReportStrategy.getRetention();
    }
}
