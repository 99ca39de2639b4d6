package com.pelnefen.game.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideUtil {

    public static void loadRoundedCorner(Context context, String url, ImageView view, int radius) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(view);
    }

    public static void load(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImageResource(Context context, String url, SimpleTarget<Drawable> target) {
        Glide.with(context).load(url).into(target);
    }
}
