package com.pelnefen.game.base.listener;

public interface IProgressListener {
    /** progress in percent */
    void onProgressUpdate(long progress, long bytesSent, long totalBytes);

    void abort();
}
