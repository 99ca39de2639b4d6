package com.vallavan.lib.leto.api.ad;

import android.media.MediaPlayer;

/**
 * Drops the preview image once the first video frame is drawn.
 */
final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoAdPresenter presenter;

    VideoInfoListener(VideoAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            presenter.videoView.setBackground(null);
        }
        return false;
    }
}
