/*
 * Runs on the download manager's handler, one instance per chunk read, to send progress, byte
 * counts and taskId to the container as onDownloadProgressUpdate, unless the context is null or
 * its activity is destroyed.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;

import org.json.JSONObject;

final class DownloadProgressNotifier implements Runnable {
    final DownloadFileCallback owner;
    final JSONObject data;

    DownloadProgressNotifier(DownloadFileCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // notify(on container downloadHandler service) progress update
        if (owner.manager.context != null
                && !((Activity) owner.manager.context).isDestroyed()) {
            DownloadManager2.getLetoContainer(owner.manager)
                    .notifyServiceSubscribeHandler("onDownloadProgressUpdate", data.toString(), 0);
        }
    }
}
