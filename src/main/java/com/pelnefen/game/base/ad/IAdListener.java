package com.pelnefen.game.base.ad;

public interface IAdListener {
    void onPresent();

    void onClick();

    void onDismissed();

    void onFailed(String reason);

    void onStimulateSuccess();

    void onAdLoaded(int width);
}
