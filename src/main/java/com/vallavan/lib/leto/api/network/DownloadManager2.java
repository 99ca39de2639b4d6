/*
 * Queues download requests and runs at most three at a time over OkHttp. One list holds all tasks
 * in arrival order: nextIndex splits started tasks from waiting ones, and activeCount counts the
 * started ones. enqueue and removeTask both refill the running slots through processQueue.
 * setContext, setConfig and setHandler must be called first, because starting a task reads the
 * config and context and removing one posts to the handler.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StorageUtil;
import com.pelnefen.game.base.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONObject;

public final class DownloadManager2 {
    Context context;
    Handler handler;
    AppConfig config;
    private String tempPath;
    /**
     * Tasks before nextIndex have been started and those from nextIndex on are waiting; a task
     * stays in the list until removeTask takes it out.
     */
    private List<DownloadRequest> pendingTasks = new ArrayList();
    private int nextIndex = 0;
    /**
     * Lowered only in removeTask, and only for a task whose call was set, so it counts started
     * calls not yet removed.
     */
    private int activeCount = 0;

    // The context is either the container itself or provides it.
    static ILetoContainer getLetoContainer(DownloadManager2 manager) {
        return manager.context instanceof ILetoContainer ? (ILetoContainer) manager.context
                : ((ILetoContainerProvider) manager.context).getLetoContainer();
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

    public final void enqueue(DownloadRequest task) {
        synchronized (this) {
            pendingTasks.add(task);
            processQueue();
        }
    }

    /**
     * An unknown taskId changes nothing and posts no notice.
     */
    public final void cancel(int taskId) {
        removeTask(taskId);
    }

    /**
     * Removes the first task with this id and keeps any later duplicates. Example: with five
     * tasks, three running and nextIndex 3, removing the first leaves four tasks, nextIndex 2 and
     * activeCount 2. processQueue then starts the former fourth task, which brings both back to 3.
     */
    final void removeTask(int taskId) {
        synchronized (this) {
            int len = pendingTasks.size();
            for (int i = 0; i < len; i++) {
                DownloadRequest downloadTask = pendingTasks.get(i);
                if (downloadTask.taskId == taskId) {
                    pendingTasks.remove(i);
                    // Keeps nextIndex on the first waiting task when a task before it disappears.
                    if (nextIndex > i) {
                        nextIndex--;
                    }
                    if (downloadTask.call != null) {
                        downloadTask.call.cancel();
                        activeCount--;
                    }
                    // The freed slot is refilled before the cancellation notice goes out on the
                    // handler.
                    processQueue();
                    JSONObject data = new JSONObject();
                    try {
                        data.put("taskId", taskId);
                    } catch (Exception e) {
                    }
                    handler.post(new CancelNotifier(this, data));
                    return;
                }
            }
        }
    }

    // Starts queued downloads while fewer than three are running.
    private void processQueue() {
        synchronized (this) {
            while (activeCount < 3 && nextIndex < pendingTasks.size()) {
                DownloadRequest task = pendingTasks.get(nextIndex);
                // The temp path is looked up once, at the first start, and then cached; if it is
                // empty, every task fails here.
                if (tempPath == null) {
                    tempPath = config.getMiniAppTempPath(context);
                }
                if (TextUtils.isEmpty(tempPath) || TextUtils.isEmpty(task.url)) {
                    // A failed start still goes through removeTask, so a CancelNotifier is posted
                    // for it too. The task sat at nextIndex, so nextIndex is not lowered and the
                    // loop retries that index with the next task.
                    task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, null));
                    removeTask(task.taskId);
                    continue;
                } else {
                    if (TextUtils.isEmpty(task.filePath)) {
                        // A task without a target path gets a generated temp name carrying the
                        // URL's file extension.
                        task.filePath = StorageUtil.generateTmpUrlWithExt(UrlUtil.getFileExtension(task.url));
                    }
                    String filePath = task.filePath;
                    try {
                        // a path outside the game's folders is refused here, before the download starts
                        config.resolveRealPath(context, filePath);
                        // The task's header JSON is turned into a map and used as the request
                        // headers.
                        Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(task.header));
                        task.call = OkHttpUtil.downLoadFile(new Request.Builder().headers(headers).url(task.url).build(), new DownloadFileCallback(this, task, filePath));
                    } catch (Exception e2) {
                        task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, null));
                        removeTask(task.taskId);
                        continue;
                    }
                }
                // Counted only after the call has been handed to OkHttp.
                activeCount++;
                nextIndex++;
            }
        }
    }
}
