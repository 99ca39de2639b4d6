/*
 * Full-screen progress dialog that also acts as a download listener, passing each event on to an
 * optional outer listener. It draws a progress bar and a percentage label that follows the filled
 * end of the bar. Progress events can arrive off the main thread, so they go through a main-looper
 * handler before touching any view. The completed and failed flags, set by those events, decide in
 * onCancel which single final event the outer listener gets; the listener is then dropped.
 */
package com.pelnefen.game.base.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;

import okhttp3.Call;

public final class DownloadDialog extends Dialog implements IDownloadListener {
    private IDownloadListener listener;
    private boolean cancelled;
    private Handler           handler;
    private ProgressBar       progressBar;
    private TextView          percentText;
    Context           context;
    private Call call;
    boolean failed = false;
    boolean completed = false;

    public DownloadDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        // The handler is bound to the main looper, so ProgressUpdater runs on the UI thread
        // whatever thread calls onProgressUpdate.
        this.handler = new Handler(Looper.getMainLooper());
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.mgc_download_progress_view"), null);
        this.progressBar = view.findViewById(MResource.getIdByName(context, "R.id.progress"));
        this.percentText = view.findViewById(MResource.getIdByName(context, "R.id.percent"));
        this.updateProgress(0);
        this.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public final void onBackPressed() {
        super.onBackPressed();
        this.cancelDownload();
    }

    public final void cancelDownload() {
        // The listener is notified before the network call is cancelled.
        this.onCancel();
        if (this.call != null) {
            this.call.cancel();
            this.call = null;
        }

    }

    void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
        // The label stops at 99% even at full progress; the bar itself is not capped.
        this.percentText.setText(String.format("%d%%", Math.min(99, progress)));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.percentText.getLayoutParams();
        // Places the label just past the filled part of the bar: left 10, width 200 and progress
        // 50 give 10 + 200 * 50 / 100 + 5 = 115. Before layout the width is 0, so the label sits
        // at left + 5. The cast requires the label's parent to be a FrameLayout.
        lp.leftMargin = this.progressBar.getLeft() + this.progressBar.getWidth() * this.progressBar.getProgress() / 100 + 5;
        this.percentText.setLayoutParams(lp);
    }

    public final void markFailed() {
        this.failed = true;
    }

    public final void onProgressUpdate(int progress, long total) {
        // Only the view update is posted; the outer listener is called on the current thread.
        this.handler.post(new ProgressUpdater(this, progress));
        if (this.listener != null) {
            this.listener.onProgressUpdate(progress, total);
        }
    }

    public final void onComplete(String path) {
        if (this.listener != null) {
            this.listener.onComplete(path);
        }

        this.completed = true;
    }

    public final void onError(JumpError error, String data) {
        if (this.listener != null) {
            this.listener.onError(error, data);
        }

        this.failed = true;
    }

    public final void onCancel() {
        this.cancelled = true;
        if (this.listener != null) {
            // A failure is reported as a generic error with empty data and an unfinished download
            // as a cancel, while a completed one gets nothing. Because the listener is then
            // cleared, later cancels report nothing more.
            if (this.failed) {
                this.listener.onError(JumpError.COMMON, "");
            }
            else if (!this.completed) {
                this.listener.onCancel();
            }

            this.listener = null;
        }

    }

    public final void setCall(Call call) {
        this.call = call;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Clears only the cancel flag, leaving failed and completed as they were. A listener already
     * cleared by onCancel must be set again.
     */
    public final void reset() {
        this.cancelled = false;
        this.updateProgress(0);
    }

    public final void setListener(IDownloadListener downloadListener) {
        this.listener = downloadListener;
    }
}
