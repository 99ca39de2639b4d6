/*
 * Updates the game page once a download has started. The favorite icon switches to its selected
 * drawable and stops taking clicks, downloadTaskId is cleared, and a download statistic is
 * recorded for the parent and game app ids with the current user.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.util.MResource;

class DownloadStartedRunnable implements Runnable {
    final WebViewFragment fragment;

    DownloadStartedRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.favoriteIcon.setImageResource(
                MResource.getIdByName(fragment.getActivity(),
                        "drawable", "leto_favorite_selected"));
        fragment.favoriteIcon.setOnClickListener(null);
        fragment.favoriteIcon.setEnabled(false);
        // A zero id lets ApkDownloadClickListener and ExitDialogListener start a new download on a
        // later request.
        fragment.downloadTaskId = 0;

        String userId = LoginManager.getUserId(fragment.getActivity());
        GameStatisticManager.staticGameDownload(fragment.parentAppId,
                fragment.appId, userId);
    }
}
