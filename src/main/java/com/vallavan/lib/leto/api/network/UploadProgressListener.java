package com.vallavan.lib.leto.api.network;

import org.json.JSONObject;

import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.listener.IProgressListener;

/**
 * Forwards upload progress to the container as onUploadProgressUpdate. It runs on the reporting
 * thread, without a handler post or a destroyed-activity check.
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
            data.put("progress", progress);
            data.put("totalBytesSent", totalByteSent);
            data.put("totalBytesExpectedToSend", totalBytesExpectedToSend);
        } catch (Exception ex) {
            LetoLog.warn("Page", "upload failed, assemble exception message to json error!");
        }
        ILetoContainer letoContainer;
        // The context must be an ILetoContainer or an ILetoContainerProvider; any other type fails
        // the cast.
        if (manager.context instanceof ILetoContainer) {
            letoContainer = (ILetoContainer) manager.context;
        } else {
            letoContainer = ((ILetoContainerProvider) manager.context).getLetoContainer();
        }
        letoContainer.notifyServiceSubscribeHandler("onUploadProgressUpdate", data.toString(), 0);
    }

    @Override
    public void abort() {

    }
}
