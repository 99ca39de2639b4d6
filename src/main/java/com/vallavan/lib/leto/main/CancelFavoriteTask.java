/*
 * Removes a game from the user's stored list of type 2 off the main thread while a loading dialog
 * is shown. onPreExecute shows the dialog. doInBackground finds the entry whose id matches appId,
 * saves the list again as JSON without it, and posts a JSON result with status and message to the
 * main thread. onPostExecute closes the dialog.
 */
package com.vallavan.lib.leto.main;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelFavoriteTask extends AsyncTask<Void, Void, Void> {
    final WebViewFragment fragment;
    final String appId;

    CancelFavoriteTask(WebViewFragment webViewFragment, String appId) {
        this.fragment = webViewFragment;
        this.appId = appId;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        return cancelFavorite();
    }

    @Override
    protected final void onPostExecute(Void result) {
        DialogUtil.dismissDialog();
    }

    @Override
    protected final void onPreExecute() {
        DialogUtil.showDialog(this.fragment.getActivity(), this.fragment.getActivity().getString(MResource.getIdByName(this.fragment.getActivity(), "R.string.loading")));
    }

    private Void cancelFavorite() {
        boolean cancel = false;
        String userId = LoginManager.getUserId(this.fragment.getActivity());
        List<GameModel> historyGameModel = GameUtil.loadGameList(this.fragment.getActivity(), userId, 2);
        // A null or empty list skips the search, so the result reports status 2.
        if (!(historyGameModel == null || historyGameModel.size() <= 0)) {
            for (int i = 0; i < historyGameModel.size(); i++) {
                // Ids are compared as strings ignoring case, so a numeric id of 42 matches the
                // appId "42". Only the first match is removed, and the loop stops right after, so
                // removing inside the loop never shifts an index it still visits.
                if (String.valueOf(historyGameModel.get(i).getId()).equalsIgnoreCase(this.appId)) {
                    cancel = true;
                    historyGameModel.remove(i);
                    GameUtil.saveGameList(this.fragment.getActivity(), userId, 2, new Gson().toJson(historyGameModel));
                    break;
                }
            }
        }
        JSONObject favoriteInfo = new JSONObject();
        try {
            favoriteInfo.put("appId", this.appId);
            // 1: removed from favorites, 2: not found
            favoriteInfo.put("status", cancel ? 1 : 2);
            favoriteInfo.put("msg", cancel ? this.fragment.getActivity().getString(MResource.getIdByName(this.fragment.getActivity(), "R.string.leto_message_cancel_success")) : this.fragment.getActivity().getString(MResource.getIdByName(this.fragment.getActivity(), "R.string.leto_message_cancel_fail")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is posted through a main-looper handler because the web view must only be
        // used on the UI thread.
        new Handler(Looper.getMainLooper()).post(new CancelFavoriteResultRunnable(this, favoriteInfo));
        return null;
    }
}
