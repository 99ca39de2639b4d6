package com.vallavan.lib.leto.api.ad;

import java.util.List;
import java.util.TimerTask;

/**
 * Each second of play: the play-percentage checkpoints passed, and the VAST start, midpoint and
 * complete trackers, each sent once.
 */
final class ProgressTimerTask extends TimerTask {
    final VideoPreparedListener listener;

    ProgressTimerTask(VideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        VideoAdPresenter presenter = listener.videoAd;
        if (presenter.videoView == null || presenter.duration <= 0) {
            return;
        }
        long position = presenter.videoView.getCurrentPosition();
        for (Double checkpoint : presenter.checkpointList) {
            if (position >= checkpoint * presenter.duration) {
                presenter.reportPlayPercentage(checkpoint);
            }
        }
        report(presenter.startTrackUrls);
        if (position >= presenter.midpointTime) {
            report(presenter.midpointTrackUrls);
        }
        if (position >= presenter.duration) {
            report(presenter.completeTrackUrls);
        }
    }

    private static void report(List<String> urls) {
        for (String url : urls) {
            AdDotReporter.reportDot(url, null);
        }
        urls.clear();
    }
}
