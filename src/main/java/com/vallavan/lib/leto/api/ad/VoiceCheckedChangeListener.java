package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelnefen.game.base.util.MResource;

/**
 * The mute box: checked mutes the video.
 */
final class VoiceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final VideoAdPresenter presenter;
    final CheckBox checkBox;
    final Context context;

    VoiceCheckedChangeListener(VideoAdPresenter presenter, CheckBox checkBox, Context context) {
        this.presenter = presenter;
        this.checkBox = checkBox;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        VideoAdPresenter.setPlayerVolume(isChecked ? 0.0f : 1.0f, presenter.videoView);
        checkBox.setButtonDrawable(MResource.getIdByName(context, isChecked ? "R.drawable.leto_voice_close" : "R.drawable.leto_voice_open"));
    }
}
