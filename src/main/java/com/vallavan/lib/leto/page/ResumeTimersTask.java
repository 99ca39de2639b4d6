package com.vallavan.lib.leto.page;

/**
 * Runnable that resumes the page web view's timers, and does nothing if the web view is null when
 * it runs.
 */
final class ResumeTimersTask implements Runnable {
    final Page page;
    ResumeTimersTask(Page page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        if(this.page.webView != null) {
            this.page.webView.resumeTimers();
        }
    }
}
