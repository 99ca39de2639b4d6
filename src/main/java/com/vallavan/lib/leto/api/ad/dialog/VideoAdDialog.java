package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.ad.VideoAdPresenter;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;

/**
 * The full-screen dialog that plays the container's own video ad through the presenter. Its views
 * carry the ids the presenter looks up: video 99986, title 99983, countdown 99981, mute 99989,
 * close 99995 (shown when the countdown ends), icon 99990, title 99991, description 99992 and the
 * action button 99993.
 */
public final class VideoAdDialog {

    public interface Callback {
        /** The ad was watched and closed. */
        void onAdClosed();

        void onAdReward();

        void onAdError(String errMsg);
    }

    public static Dialog show(Context context, VideoAdPresenter presenter, MgcAdBean bean, final Callback callback) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(context);
        videoView.setId(99986);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        root.addView(createText(context, 99983, 16), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        LinearLayout top = new LinearLayout(context);
        top.addView(createText(context, 99981, 14));
        CheckBox mute = new CheckBox(context);
        mute.setId(99989);
        top.addView(mute);
        TextView close = createText(context, 99995, 14);
        close.setText("Close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onAdClosed();
            }
        });
        top.addView(close);
        root.addView(top, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xCC222222);
        ImageView icon = new ImageView(context);
        icon.setId(99990);
        int iconSize = DensityUtil.dip2px(context, 48);
        bar.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(createText(context, 99991, 16));
        texts.addView(createText(context, 99992, 12));
        bar.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        Button action = new Button(context);
        action.setId(99993);
        bar.addView(action);
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        dialog.setContentView(root);
        presenter.setAdBean(bean);
        presenter.bindView(context, root, callback);
        dialog.show();
        return dialog;
    }

    private static TextView createText(Context context, int id, int size) {
        TextView text = new TextView(context);
        text.setId(id);
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        text.setPadding(12, 6, 12, 6);
        return text;
    }
}
