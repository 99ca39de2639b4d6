package com.vallavan.lib.leto.api.ad;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnefen.game.base.ad.IAdListener;

/**
 * Puts the loaded ad image in its view, reports the exposure and tells the listener the ad is up.
 */
final class ImageLoadCallback extends SimpleTarget<Drawable> {
    final OwnAdViewProvider provider;
    final ImageView imageView;
    final IAdListener listener;

    ImageLoadCallback(OwnAdViewProvider provider, ImageView imageView, IAdListener listener) {
        this.provider = provider;
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        provider.reportExpose();
        if (listener != null) {
            listener.onPresent();
            listener.onAdLoaded(imageView.getWidth());
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        if (listener != null) {
            listener.onFailed("ad image not loaded");
        }
    }
}
