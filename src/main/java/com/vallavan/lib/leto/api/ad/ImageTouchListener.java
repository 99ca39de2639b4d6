package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.pelnefen.game.base.ad.IAdListener;

/**
 * Records where the ad image is touched (for the click report macros); a tap opens the ad and
 * reports the click.
 */
final class ImageTouchListener implements View.OnTouchListener {
    final OwnAdViewProvider provider;
    final Context context;
    final IAdListener listener;

    ImageTouchListener(OwnAdViewProvider provider, Context context, IAdListener listener) {
        this.provider = provider;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            provider.downX = (int) event.getX();
            provider.downY = (int) event.getY();
            provider.rawDownX = event.getRawX();
            provider.rawDownY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            provider.upX = (int) event.getX();
            provider.upY = (int) event.getY();
            provider.rawUpX = event.getRawX();
            provider.rawUpY = event.getRawY();
            provider.handleClick(context);
            provider.reportClick();
            if (listener != null) {
                listener.onClick();
            }
        }
        return true;
    }
}
