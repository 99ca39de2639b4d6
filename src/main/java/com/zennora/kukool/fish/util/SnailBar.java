/*
 * A seek bar fixed to the range 0–100, with 20 dp of padding on every side and a 20 dp thumb
 * offset. Its thumb is an animation that starts once the view is attached to a window. Every
 * constructor runs the same setup, so the bar behaves the same whether it is inflated from XML or
 * created in code.
 */
package com.zennora.kukool.fish.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

public class SnailBar extends SeekBar {

    public SnailBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SnailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SnailBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setMax(100);
        setThumbOffset(dpToPx(getContext(), 20));
        int padding = dpToPx(getContext(), 20);
        // This runs after the superclass constructor, so it replaces any padding given in XML
        // attributes.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From API 16 the thumb must be an AnimationDrawable, or the cast throws
        // ClassCastException. On older versions the animation is never started.
        if (Build.VERSION.SDK_INT > 15) {
            AnimationDrawable drawable = (AnimationDrawable) getThumb();
            drawable.start();
        }
    }


    public  int dpToPx(Context context, float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: at density 1.5, 20 dp gives 30 + 0.5 = 30.5, which is cast
        // to 30.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }
}
