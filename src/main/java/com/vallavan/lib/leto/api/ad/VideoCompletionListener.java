/*
 * Handles the end of playback. It records the 1.0 checkpoint, picks what to show after the video,
 * then marks the shared presenter state as finished. On the "yike" platform, unless finalAdFrom is
 * 3, the first non-empty field among endhtml, endurl, endimg and ext chooses an end page or a
 * browser launch. On other platforms only ext.endimgurl is loaded as an image. It reaches the
 * presenter and the Context through the VideoPreparedListener that created it.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ad.view.EndPageView;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.api.mgc.ClickGuard;
import com.pelnefen.game.base.ad.AdConfigManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.GlideUtil;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreparedListener preparedListener;

    VideoCompletionListener(VideoPreparedListener videoPreparedListener) {
        this.preparedListener = videoPreparedListener;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (this.preparedListener.videoAd.adBean != null && this.preparedListener.videoAd.adBean.video != null) {
            // The 1.0 checkpoint is sent first, whichever end screen is chosen below.
            this.preparedListener.videoAd.reportPlayPercentage(1.0d);
            AdConfig adConfig = AdConfigManager.getInstance().adConfig;
            if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && this.preparedListener.videoAd.adBean.finalAdFrom != 3) {
                if (!TextUtils.isEmpty(this.preparedListener.videoAd.adBean.video.endhtml)) {
                    // Any shown end page is dismissed first, so the presenter tracks at most one.
                    // If ClickGuard reports a fast repeat, the old page stays dismissed and no new
                    // one appears. The endimg branch below follows the same rule.
                    if (this.preparedListener.videoAd.endPageView != null) {
                        this.preparedListener.videoAd.endPageView.dismiss();
                        this.preparedListener.videoAd.endPageView = null;
                    }
                    if (!ClickGuard.isFastClick()) {
                        this.preparedListener.videoAd.endPageView = new EndPageView();
                        this.preparedListener.videoAd.endPageView.show(this.preparedListener.context, this.preparedListener.videoAd.adBean.video.endhtml, Constant.yk_type_html, new EndHtmlActionListener(this));
                    }
                } else if (!TextUtils.isEmpty(this.preparedListener.videoAd.adBean.video.endurl)) {
                    Uri parse = Uri.parse(this.preparedListener.videoAd.adBean.video.endurl);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // The end URL opens only when some activity can handle it, so startActivity
                    // never throws ActivityNotFoundException here.
                    if (intent.resolveActivity(this.preparedListener.context.getPackageManager()) != null) {
                        this.preparedListener.context.startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(this.preparedListener.videoAd.adBean.video.endimg)) {
                    if (this.preparedListener.videoAd.endPageView != null) {
                        this.preparedListener.videoAd.endPageView.dismiss();
                        this.preparedListener.videoAd.endPageView = null;
                    }
                    if (!ClickGuard.isFastClick()) {
                        this.preparedListener.videoAd.endPageView = new EndPageView();
                        this.preparedListener.videoAd.endPageView.show(this.preparedListener.context, this.preparedListener.videoAd.adBean.video.endimg, Constant.yk_type_image, new EndImageActionListener(this));
                    }
                } else if (this.preparedListener.videoAd.adBean.video.ext != null) {
                    // This page is not stored in endPageView, so later dismiss calls made through
                    // the presenter never reach it.
                    new EndPageView().show(this.preparedListener.context, this.preparedListener.videoAd.adBean, new EndButtonActionListener(this));
                }
            } else if (this.preparedListener.videoAd.adBean.video.ext != null && !TextUtils.isEmpty(this.preparedListener.videoAd.adBean.video.ext.endimgurl) && this.preparedListener.context != null && !((Activity) this.preparedListener.context).isDestroyed()) {
                GlideUtil.loadImageResource(this.preparedListener.context, this.preparedListener.videoAd.adBean.video.ext.endimgurl, new EndImageLoadListener(this));
            }
            VideoAdPresenter videoAdPresenter = this.preparedListener.videoAd;
            // The state update runs after the end screen is chosen. trackType 3 makes later
            // tracking URLs carry __TYPE__=3, and completed, playing and paused record that the
            // video has finished.
            videoAdPresenter.playCount++;
            this.preparedListener.videoAd.trackType = 3;
            this.preparedListener.videoAd.playing = false;
            this.preparedListener.videoAd.paused = false;
            this.preparedListener.videoAd.completed = true;
        }
    }
}
