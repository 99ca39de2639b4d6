/*
 * Loads the user's kind-2 game list off the main thread while a loading dialog is shown, and
 * passes it to the page as JSON. onPreExecute shows the dialog. doInBackground reads the list and,
 * when it is non-empty, posts FavoritesPushRunnable to the main looper. onPostExecute then
 * dismisses the dialog.
 */
package com.vallavan.lib.leto.main;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;

import java.util.List;

class FavoritesLoadTask extends AsyncTask {

    final WebViewFragment fragment;

    FavoritesLoadTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String user = LoginManager.getUserId(fragment.getActivity());
        LetoLog.debug(fragment.tag, "getFavoritesList user=" + user);
        // Kind 2 is the list that ApkDownloadClickListener, ExitDialogListener and
        // FavoriteCallback save into.
        List<GameModel> list = GameUtil.loadGameList(fragment.getActivity(),
                user, 2);
        // A null or empty list posts nothing, so the page keeps whatever it had; the dialog is
        // still dismissed.
        if (list != null && list.size() > 0) {
            final String recentGameList = new Gson().toJson(list);
            LetoLog.debug(fragment.tag, "getFavoritesList game List=" + recentGameList);
            // Posting is needed because the WebView may only be touched on the main thread.
            new Handler(Looper.getMainLooper()).post(new FavoritesPushRunnable(this, recentGameList));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        DialogUtil.dismissDialog();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background read starts, showing the localized loading
        // string.
        DialogUtil.showDialog(fragment.getActivity(), fragment.getResources().getString(MResource.getIdByName(fragment.getActivity(),
                "R.string.loading")));
    }
}
