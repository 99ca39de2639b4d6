/*
 * Click handler of the download button. It saves a game record of type 2, then starts an apk
 * download only when the game has an apk URL and downloadId is 0; this handler and the exit dialog
 * both read 0 as no download started. The new id is written back to the activity, so repeated
 * clicks only log.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.vallavan.lib.leto.statistics.UMengHelper;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.HashMap;

final class DownloadClickListener2 implements View.OnClickListener {
    DownloadClickListener2(WebViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String userId = LoginManager.getUserId(this.activity);
        // The record is saved before the null check on gameModel, so it is written even when no
        // game detail has loaded.
        GameUtil.saveGameRecord(this.activity, userId, 2, this.activity.gameModel);
        if (this.activity.gameModel != null) {
            String str = this.activity.gameModel.getApkurl();
            if (TextUtils.isEmpty(str))
                return;
            // A download id of 0 means no download is running
            if (this.activity.downloadId == 0L) {
                this.activity.downloadId = BaseAppUtil.downloadApk(this.activity, str, this.activity.gameModel.getName());
                // A returned id of 0 counts as a failed start and shows the storage-permission
                // toast; the id stays 0, so the next click tries again.
                if (this.activity.downloadId == 0L) {
                    ToastUtil.s(this.activity, this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.leto_toast_open_file_storage_permission")));
                } else {
                    ToastUtil.s(this.activity, this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.loading_download")));
                }
                // The analytics event is sent whether or not the download actually started.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("SRC_APP_ID", this.activity.srcAppId);
                hashMap.put("APP_ID", this.activity.appId);
                hashMap.put("PACKAGE_NAME", this.activity.getPackageName());
                UMengHelper.sendDownloadEvent(this.activity, hashMap);
            } else {
                Log.d(this.activity.TAG, "downloading ...");
            }
        }
    }

    final WebViewActivity activity;
}
