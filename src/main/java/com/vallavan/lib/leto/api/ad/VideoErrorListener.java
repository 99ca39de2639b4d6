/*
 * MediaPlayer error listener for video ad playback: it toasts network-related errors, then reports
 * a generic ad playback error to the VideoAdDialog callback if one is set.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.media.MediaPlayer;

import com.vallavan.lib.leto.api.ad.dialog.VideoAdDialog;
import com.pelnefen.game.base.util.ToastUtil;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoAdDialog.Callback callback;
    final Context context;
    final VideoAdPresenter adView;

    VideoErrorListener(VideoAdPresenter videoAdPresenter, Context context, VideoAdDialog.Callback playListener) {
        adView = videoAdPresenter;
        this.context = context;
        callback = playListener;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // 100 is MEDIA_ERROR_SERVER_DIED. For MEDIA_ERROR_UNKNOWN (1), only the IO (-1004) and
        // timed-out (-110) extras get a toast, and all other codes show none.
        if (i == 100) {
            ToastUtil.s(this.context, "网络服务错误");
        } else if (i == 1) {
            if (i2 == -1004) {
                ToastUtil.s(this.context, "网络文件错误");
            } else if (i2 == -110) {
                ToastUtil.s(this.context, "网络超时");
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        if (this.callback == null) {
            return true;
        }
        this.callback.onAdError("广告播放错误");
        return true;
    }
}
