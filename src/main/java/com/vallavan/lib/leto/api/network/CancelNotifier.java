/*
 * Runnable that reports a finished download to the container as onDownloadTaskDone with the given
 * JSON, doing nothing when the manager has no context or its activity is destroyed.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;

import org.json.JSONObject;

final class CancelNotifier implements Runnable {
    final DownloadManager2 manager;
    final JSONObject data;

    CancelNotifier(DownloadManager2 manager, JSONObject data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        // notify(on container downloadHandler service) done
        if (manager.context != null
                && !((Activity) manager.context).isDestroyed()) {
            DownloadManager2.getLetoContainer(manager)
                    .notifyServiceSubscribeHandler("onDownloadTaskDone", data.toString(), 0);
        }
    }

}
