package com.vallavan.lib.minigame.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

/**
 * A two-state switch of the game center. Checked: the thumb at minPosition (the right end) on the
 * "on" track; unchecked: the thumb at maxPosition (the left end) on the white face. Its animation
 * listeners (SwitchAnimatorListener, SwitchAnimatorUpdateListener, SwitchRunnable) drive this state.
 */
public final class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }

    static final class ViewState {
        int color;
        float radius;
        float position;
        int trackColor;
    }

    /** 0 idle, 1 pressed, 2 dragged, 3 settling back, 4 settling across, 5 switching */
    int state;
    final ViewState viewState = new ViewState();
    final ViewState beforeState = new ViewState();
    final ViewState afterState = new ViewState();
    float maxRadius;
    float minPosition;
    float maxPosition;
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    int trackOnColor = 0xFF51D367;
    int trackOffColor = 0xFFDDDDDD;
    int thumbColor = 0xFFFFFFFF;
    boolean checked;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
        animator.setDuration(300);
        animator.addUpdateListener(new SwitchAnimatorUpdateListener(this));
        animator.addListener(new SwitchAnimatorListener(this));
    }

    public final void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    final boolean isAnimating() {
        return animator.isRunning();
    }

    final void startAnimation() {
        animator.start();
    }

    final void notifyCheckedChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }
}
