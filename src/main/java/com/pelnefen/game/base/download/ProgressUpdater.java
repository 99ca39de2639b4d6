/*
 * Runnable posted by DownloadDialog that applies one captured progress value to the dialog's views
 * on the main thread.
 */
package com.pelnefen.game.base.download;

final class ProgressUpdater implements Runnable {

    final DownloadDialog dialog;
    final int progress;

    ProgressUpdater(DownloadDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        dialog.updateProgress(progress);
    }
}
