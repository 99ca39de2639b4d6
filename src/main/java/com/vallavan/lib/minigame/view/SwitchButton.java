package com.vallavan.lib.minigame.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-state switch of the game center. Checked: the thumb at minPosition (the right end) on the
 * "on" track; unchecked: the thumb at maxPosition (the left end) on the white face. A tap animates
 * the switch (state 5) and flips it when the animation ends.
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

        void copy(ViewState other) {
            color = other.color;
            radius = other.radius;
            position = other.position;
            trackColor = other.trackColor;
        }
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
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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

    private void setViewState(ViewState target, boolean on) {
        target.position = on ? minPosition : maxPosition;
        target.trackColor = on ? trackOnColor : trackOffColor;
        target.radius = on ? 0 : maxRadius;
        target.color = on ? 0 : thumbColor;
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        maxRadius = height / 2f;
        minPosition = width - maxRadius;
        maxPosition = maxRadius;
        setViewState(viewState, checked);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewState.trackColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        float inset = maxRadius - viewState.radius + 2;
        paint.setColor(viewState.color);
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, viewState.radius, viewState.radius, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(viewState.position, r, r - 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(trackOffColor);
        canvas.drawCircle(viewState.position, r, r - 2, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            performClick();
            toggle();
        }
        return true;
    }

    public final void toggle() {
        if (isAnimating()) {
            return;
        }
        beforeState.copy(viewState);
        setViewState(afterState, !checked);
        state = 5;
        post(new SwitchRunnable(this));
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
