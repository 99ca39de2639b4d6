/*
 * Runs when the VideoView's player is ready. On a prepare while not paused, it adopts the player's
 * real duration, sends the loaded report and the "onAppRewardedVideoAdLoad" container event, and
 * starts a progress timer ticking every second. It then reports the 0.0 checkpoint and starts the
 * countdown for the full length. The seek and completion listeners are attached on every prepare.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Timer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final Context context;
    final VideoAdPresenter videoAd;

    VideoPreparedListener(VideoAdPresenter videoAdPresenter, Context context) {
        this.videoAd = videoAdPresenter;
        this.context = context;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("videoView", "onPrepared ############### duration =" + mediaPlayer.getDuration());
        // Skipped while paused is set, so a prepare after togglePlayback or pause does not resend
        // the loaded event or restart the timer and countdown.
        if (!this.videoAd.paused) {
            this.videoAd.reportLoaded();
            this.videoAd.duration = mediaPlayer.getDuration();
            this.videoAd.playPosition = this.videoAd.duration;
            VideoAdPresenter.getLetoContainer(this.videoAd).notifyServiceSubscribeHandler("onAppRewardedVideoAdLoad", "{}", 0);
            this.videoAd.videoView.setBackground(null);
            this.videoAd.midpointTime = mediaPlayer.getDuration() / 2;
            this.videoAd.progressTimer = new Timer();
            // The first tick runs at once, then one runs every 1000 ms.
            this.videoAd.progressTimer.schedule(new ProgressTimerTask(this), 0L, 1000L);
            this.videoAd.reportPlayPercentage(0.0d);
            this.videoAd.startCountdown(this.videoAd.playPosition);
        }
        mediaPlayer.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
    }
}
