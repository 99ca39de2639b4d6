/*
 * Progress listener shared by every upload of one UploadManager; each update becomes a JSON of
 * progress and byte counts, handed to the container on the manager's handler thread.
 */
package com.vallavan.lib.leto.api.network;

import org.json.JSONObject;

import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.listener.IProgressListener;

/**
 * Forwards upload progress to the container as onUploadProgressUpdate, posted to the manager's
 * handler, without a destroyed-activity check.
 */
final class UploadProgressListener implements IProgressListener {
    final UploadManager manager;

    UploadProgressListener(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressUpdate(long progress, long totalByteSent, long totalBytesExpectedToSend) {
        JSONObject data = new JSONObject();
        try {
            // There is no taskId, as one listener serves every upload.
            data.put("progress", progress);
            data.put("totalBytesSent", totalByteSent);
            data.put("totalBytesExpectedToSend", totalBytesExpectedToSend);
        } catch (Exception ex) {
            LetoLog.warn("Page", "upload failed, assemble exception message to json error!");
        }
        final ILetoContainer letoContainer;
        // The container is looked up on the calling thread; the context must be the container or a
        // provider of it, or the cast throws.
        if (manager.context instanceof ILetoContainer) {
            letoContainer = (ILetoContainer) manager.context;
        } else {
            letoContainer = ((ILetoContainerProvider) manager.context).getLetoContainer();
        }
        // Serialized now, so the posted Runnable sends these values.
        final String params = data.toString();
        // The container's game runs in a WebView, which takes calls on the main thread only.
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                letoContainer.notifyServiceSubscribeHandler("onUploadProgressUpdate", params, 0);
            }
        });
    }

    /**
     * Abort requests are ignored.
     */
    @Override
    public void abort() {

    }
}
