/*
 * Sends failure status 1 with no data to a getImageInfo script callback, posted to the module
 * handler when the request fails or gets a non-success reply.
 */
package com.vallavan.lib.leto.api.image;

import com.vallavan.lib.leto.api.AbsModule;

final class ImageFailureRunnable implements Runnable {
    final ImageDownloadCallback owner;

    ImageFailureRunnable(ImageDownloadCallback downloadCallback) {
        this.owner = downloadCallback;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(AbsModule.packageResultData(this.owner.callbackId, 1, null));
    }
}
