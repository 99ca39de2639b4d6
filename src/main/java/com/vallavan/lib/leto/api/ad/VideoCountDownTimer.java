package com.vallavan.lib.leto.api.ad;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Shows the seconds left of the video; at the end the close button (99995) appears.
 */
final class VideoCountDownTimer extends CountDownTimer {
    final VideoAdPresenter presenter;

    VideoCountDownTimer(VideoAdPresenter presenter, long millis) {
        super(millis, 1000);
        this.presenter = presenter;
    }

    @Override
    public final void onTick(long millisLeft) {
        presenter.playPosition = millisLeft;
        if (presenter.countdownView != null) {
            presenter.countdownView.setVisibility(View.VISIBLE);
            presenter.countdownView.setText(millisLeft / 1000 + "s");
        }
    }

    @Override
    public final void onFinish() {
        presenter.playPosition = 0;
        if (presenter.countdownView != null) {
            presenter.countdownView.setVisibility(View.GONE);
        }
        View close = presenter.rootView.findViewById(99995);
        if (close != null) {
            close.setVisibility(View.VISIBLE);
        }
    }
}
