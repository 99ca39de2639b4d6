package com.pelnefen.game.base.listener;

public interface IDownloadListener {
    void onProgressUpdate(int progress, long total);

    void onComplete(String path);

    void onError(JumpError error, String data);

    void onCancel();
}
