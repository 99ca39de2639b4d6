package com.vallavan.lib.leto.api.ad;

import android.media.MediaPlayer;

/**
 * A resumed video plays on from the position it was sought to.
 */
final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPreparedListener listener;

    VideoSeekCompleteListener(VideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        listener.videoAd.paused = false;
    }
}
