/*
 * End-of-animation handler for SwitchButton that moves its numeric state on once an animation
 * finishes, then requests a redraw.
 */
package com.vallavan.lib.minigame.view;

import android.animation.Animator;

final class SwitchAnimatorListener implements Animator.AnimatorListener {

    final SwitchButton button;

    SwitchAnimatorListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // State 1 settles into 2, with the thumb color set to 0 and the radius at maxRadius.
        // States 3, 4 and 5 return to 0, and only 4 and 5 call notifyCheckedChanged, with 5
        // flipping checked first. Any other state leaves the button untouched.
        switch (button.state) {
            case 1:
                button.state = 2;
                button.viewState.color = 0;
                button.viewState.radius = button.maxRadius;
                button.postInvalidate();
                break;
            case 3:
                button.state = 0;
                button.postInvalidate();
                break;
            case 4:
                button.state = 0;
                button.postInvalidate();
                button.notifyCheckedChanged();
                break;
            case 5:
                button.checked = !button.checked;
                button.state = 0;
                button.postInvalidate();
                button.notifyCheckedChanged();
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
