/*
 * Per-frame update for SwitchButton animations that blends the button's drawn state between
 * beforeState and afterState by the animated fraction, then requests a redraw.
 */
package com.vallavan.lib.minigame.view;

import android.animation.ValueAnimator;

final class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwitchButton button;

    SwitchAnimatorUpdateListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce float values.
        float fraction = (Float) animation.getAnimatedValue();
        switch (button.state) {
            case 1:
            case 3:
            case 4:
                button.viewState.color = (int) button.argbEvaluator.evaluate(fraction, button.beforeState.color, button.afterState.color);
                button.viewState.radius = button.beforeState.radius + (button.afterState.radius - button.beforeState.radius) * fraction;
                // State 1 animates color, radius and track color but leaves the position where it
                // is.
                if (button.state != 1) {
                    button.viewState.position = button.beforeState.position + (button.afterState.position - button.beforeState.position) * fraction;
                }
                button.viewState.trackColor = (int) button.argbEvaluator.evaluate(fraction, button.beforeState.trackColor, button.afterState.trackColor);
                break;
            case 5:
                button.viewState.position = button.beforeState.position + (button.afterState.position - button.beforeState.position) * fraction;
                // Color and radius follow the thumb's position rather than the raw fraction. With
                // minPosition 0, maxPosition 100 and position 25, f2 is 0.25, so the radius is a
                // quarter of maxRadius and the track color is a quarter of the way from
                // trackOnColor toward trackOffColor.
                float f2 = (button.viewState.position - button.minPosition) / (button.maxPosition - button.minPosition);
                button.viewState.trackColor = (int) button.argbEvaluator.evaluate(f2, button.trackOnColor, button.trackOffColor);
                button.viewState.radius = button.maxRadius * f2;
                button.viewState.color = (int) button.argbEvaluator.evaluate(f2, 0, button.thumbColor);
                break;
        }
        button.postInvalidate();
    }
}
