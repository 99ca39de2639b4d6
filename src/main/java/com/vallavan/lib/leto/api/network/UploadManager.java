/*
 * Runs file uploads from a queue with at most three in flight, like RequestManager but as a plain
 * instance. Each task needs a url, file path and field name; its path is resolved to a file
 * through the app config and sent by OkHttpUtil.postFile. One progress listener serves every
 * upload of the manager. Removing a task frees its slot if it had started, starts the next waiting
 * one and posts a done notice.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class UploadManager {

    Context context;
    Handler handler;
    /**
     * Indices below nextIndex hold started tasks; the rest wait.
     */
    private List<UploadTask> uploadQueue;
    /**
     * Needed to resolve file paths; when it is null, starting a task throws and the task fails.
     */
    private AppConfig config;
    /**
     * Shared by all tasks, so its progress notices carry no taskId.
     */
    private IProgressListener progressListener = new UploadProgressListener(this);
    private int nextIndex = 0;
    private int runningCount = 0;

    public UploadManager() {
        uploadQueue = new ArrayList<>();
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setConfig(AppConfig config) {
        this.config = config;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void enqueue(UploadTask task) {
        synchronized (this) {
            uploadQueue.add(task);
            processUploadQueue();
        }
    }

    public final void cancel(int taskId) {
        this.removeTask(taskId);
    }

    final void removeTask(int taskId) {
        synchronized (this) {
            int length = uploadQueue.size();
            for (int i = 0; i < length; i++) {
                UploadTask task = uploadQueue.get(i);
                if (task.taskId == taskId) {
                    uploadQueue.remove(i);
                    // Moves back when an earlier task is removed, so it still points at the first
                    // waiting task.
                    if (nextIndex > i) {
                        nextIndex--;
                    }
                    if (task.call != null) {
                        task.call.cancel();
                        runningCount--;
                    }
                    this.processUploadQueue();
                    JSONObject data = new JSONObject();
                    try {
                        data.put("taskId", taskId);
                    } catch (Exception e) {
                    }
                    this.handler.post(new UploadTaskDoneNotifier(this, data));
                    break;
                }
            }
        }
    }

    private void processUploadQueue() {
        synchronized (this) {
            while (this.runningCount < 3 && nextIndex < uploadQueue.size()) {
                UploadTask task = uploadQueue.get(nextIndex);
                // A task missing any of these is answered on this thread and removed; the loop
                // continues without nextIndex++ because the list shifted.
                if (TextUtils.isEmpty(task.url) || TextUtils.isEmpty(task.filePath) || TextUtils.isEmpty(task.name)) {
                    task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
                    removeTask(task.taskId);
                    continue;
                } else {
                    try {
                        File file = config.resolveRealFile(context, task.filePath);
                        // The stored call marks the task as started and lets removeTask cancel it.
                        task.call = OkHttpUtil.postFile(task.url, task.name, task.formData, task.headers, progressListener, new UploadCallback(this, task), file);
                    } catch (Exception e) {
                        task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
                        removeTask(task.taskId);
                        continue;
                    }
                }
                // Only a started task takes a running slot.
                runningCount++;
                nextIndex++;
            }
        }
    }
}
