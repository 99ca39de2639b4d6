package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The preview image shows behind the video until it plays.
 */
class PreImageLoadListener extends SimpleTarget<Drawable> {
    final VideoAdPresenter presenter;

    PreImageLoadListener(VideoAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        presenter.videoView.setBackground(resource);
    }
}
