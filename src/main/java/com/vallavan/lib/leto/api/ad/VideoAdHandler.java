package com.vallavan.lib.leto.api.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 10082 resumes a paused video and its countdown.
 */
final class VideoAdHandler extends Handler {
    final VideoAdPresenter presenter;

    VideoAdHandler(VideoAdPresenter presenter) {
        super(Looper.getMainLooper());
        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 10082 && presenter.videoView != null) {
            presenter.videoView.start();
            presenter.startCountdown(presenter.playPosition);
        }
    }
}
