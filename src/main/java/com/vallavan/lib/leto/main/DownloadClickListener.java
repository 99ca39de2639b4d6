/*
 * Handles a click on the download control. It saves the current game as a record of type 2, then
 * starts an APK download when a URL exists and none is running, shows a toast and sends a download
 * event. An empty URL does nothing beyond saving the record.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.view.View;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.statistics.UMengHelper;

import java.util.HashMap;
import java.util.Map;

final class DownloadClickListener implements View.OnClickListener {
    final LetoActivity activity;

    DownloadClickListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GameUtil.saveGameRecord(this.activity, LoginManager.getUserId(this.activity), 2, this.activity.gameModel);
        String apkUrl = this.activity.game.getApkUrl();
        if (!TextUtils.isEmpty(apkUrl)) {
            // A download id of 0 means no download is running
            if (this.activity.downloadId == 0) {
                this.activity.downloadId = BaseAppUtil.downloadApk(this.activity, apkUrl, this.activity.game.getGameName());
                // downloadApk returning 0 means no download began. The toast then asks for storage
                // permission, and downloadId stays 0, so a later click tries again.
                if (this.activity.downloadId == 0) {
                    ToastUtil.s(this.activity, this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.leto_toast_open_file_storage_permission")));
                } else {
                    ToastUtil.s(this.activity, this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.loading_download")));
                }
                // The event is sent whether or not the download actually started.
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("SRC_APP_ID", this.activity.game.getSrcAppId());
                extraMap.put("APP_ID", this.activity.game.getAppId());
                extraMap.put("PACKAGE_NAME", this.activity.getPackageName());
                UMengHelper.sendDownloadEvent(this.activity, extraMap);
                return;
            }
            // Reached only when a download is already running; the click is just logged.
            LetoLog.debug("LetoActivity", "downloading ...");
        }
    }
}
