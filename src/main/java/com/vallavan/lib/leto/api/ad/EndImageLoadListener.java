package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The end image is shown over the finished video.
 */
final class EndImageLoadListener extends SimpleTarget<Drawable> {
    final VideoCompletionListener listener;

    EndImageLoadListener(VideoCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        listener.preparedListener.videoAd.videoView.setBackground(resource);
    }
}
