package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.MiniGame;

/**
 * The "play" button of a game in the game center: a tap hands its game to the jump listener.
 */
public final class PlayNowButton extends TextView {

    public interface OnJumpListener {
        void onJump(MiniGame game, int jumpSource);
    }

    final String tag = "PlayNowButton";
    MiniGame game;
    int jumpSource;
    OnJumpListener listener;

    public PlayNowButton(Context context) {
        super(context);
        setText("Play");
        setOnClickListener(new PlayNowClickListener(this));
    }

    public final void setGame(MiniGame game, int jumpSource, OnJumpListener listener) {
        this.game = game;
        this.jumpSource = jumpSource;
        this.listener = listener;
    }
}
