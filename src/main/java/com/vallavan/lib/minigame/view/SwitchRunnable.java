/*
 * Runnable that starts the switch's animation only when none is already running, so repeated posts
 * do not restart it.
 */
package com.vallavan.lib.minigame.view;

final class SwitchRunnable implements Runnable {

    final SwitchButton button;

    SwitchRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (!button.isAnimating()) {
            button.startAnimation();
        }
    }
}
