package com.pelnefen.game.base.event;

/**
 * Posted when the apk download with this id has started.
 */
public class DownloadEvent {
    public final long downloadId;

    public DownloadEvent(long downloadId) {
        this.downloadId = downloadId;
    }
}
