/*
 * Reads the user's kind-1 game list, the list GameDetailCallback records games into, in the
 * background while a loading dialog is shown. When the list is non-empty, it posts
 * RecentAppsPushRunnable to hand the list to the page. onPostExecute dismisses the dialog whether
 * or not anything was sent.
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

class RecentAppsLoadTask extends AsyncTask {

    final WebViewFragment fragment;

    RecentAppsLoadTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The user id read here decides whose kind-1 list is loaded.
        String user = LoginManager.getUserId(fragment.getActivity());
        LetoLog.debug(fragment.tag, "getRecentApps user=" + user);
        List<GameModel> list = GameUtil.loadGameList(fragment.getActivity(),
                user, 1);
        // A null or empty list posts nothing, leaving the page's recent list unchanged.
        if (list != null && list.size() > 0) {
            final String recentGameList = new Gson().toJson(list);
            LetoLog.debug(fragment.tag, "getRecentApps game List=" + recentGameList);
            // The WebView call must run on the main thread, so it is posted rather than made from
            // the background thread.
            new Handler(Looper.getMainLooper()).post(new RecentAppsPushRunnable(this, recentGameList));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        DialogUtil.dismissDialog();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background read, showing the localized loading
        // string.
        DialogUtil.showDialog(fragment.getActivity(), fragment.getResources().getString(MResource.getIdByName(fragment.getActivity(),
                "R.string.loading")));
    }
}
