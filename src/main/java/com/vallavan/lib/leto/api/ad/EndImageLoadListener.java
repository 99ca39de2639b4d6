package com.vallavan.lib.leto.api.ad;

/**
 * The end image is shown over the finished video.
 */
final class EndImageLoadListener extends PreImageLoadListener {

    EndImageLoadListener(VideoCompletionListener listener) {
        super(listener.preparedListener.videoAd);
    }
}
