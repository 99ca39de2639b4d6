/*
 * Posted by UploadManager.removeTask for each removed upload to send its taskId to the container
 * as onUploadTaskDone, unless the context is null or its activity is destroyed.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;

import org.json.JSONObject;

import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;

final class UploadTaskDoneNotifier implements Runnable {
    final UploadManager manager;
    final JSONObject data;

    UploadTaskDoneNotifier(UploadManager manager, JSONObject data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        // notify(on container uploadHandler service) done
        if (manager.context != null
                && !((Activity) manager.context).isDestroyed()) {
            ILetoContainer letoContainer;
            // The container is either the context itself or obtained from it as a provider; the
            // context must also be an Activity for the check above.
            if (manager.context instanceof ILetoContainer) {
                letoContainer = (ILetoContainer) manager.context;
            } else {
                letoContainer = ((ILetoContainerProvider) manager.context).getLetoContainer();
            }
            letoContainer.notifyServiceSubscribeHandler("onUploadTaskDone", data.toString(), 0);
        }
    }

}
