/*
 * Runs on the download manager's handler to send the response headers JSON to the container as
 * onDownloadHeadersReceived; it is skipped when the context is null or its activity is destroyed,
 * and the context must be an Activity for the cast.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;

import org.json.JSONObject;

final class DownloadHeadersNotifier implements Runnable {
    final DownloadFileCallback owner;
    final JSONObject data;

    DownloadHeadersNotifier(DownloadFileCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // notify(on container downloadHandler service) headers received
        if (owner.manager.context != null
                && !((Activity) owner.manager.context).isDestroyed()) {
            DownloadManager2.getLetoContainer(owner.manager)
                    .notifyServiceSubscribeHandler("onDownloadHeadersReceived", data.toString(), 0);
        }
    }
}
