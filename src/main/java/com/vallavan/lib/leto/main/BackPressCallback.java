/*
 * Handles the two choices of the exit dialog shown on back press, and both end by logging and
 * calling exitGame on the activity. The download choice first saves the game as a record of type
 * 2. When the game has an APK URL and a package name that is not installed, it then either
 * installs a file already downloaded or starts one download.
 */
package com.vallavan.lib.leto.main;

import android.os.Environment;
import android.text.TextUtils;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.statistics.UMengHelper;
import com.vallavan.lib.leto.widget.ExitDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class BackPressCallback implements ExitDialog.ExitListener {
    final LetoActivity activity;

    BackPressCallback(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadAndExit() {
        // The record is saved before any of the download checks, so it is kept even when no APK
        // applies.
        GameUtil.saveGameRecord(this.activity, LoginManager.getUserId(this.activity), 2, this.activity.gameModel);
        String apkUrl = this.activity.game.getApkUrl();
        if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(this.activity.game.getPackageName()) && !BaseAppUtil.isInstallApp(this.activity, this.activity.game.getPackageName())) {
            // Downloaded APKs are stored under the MD5 of their URL
            File apkFile = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(apkUrl));
            if (!apkFile.exists()) {
                // A downloadId of 0 means this activity has not started a download, so a repeated
                // choice while one runs starts no second one. The event map is sent whenever a
                // download is requested here.
                if (this.activity.downloadId == 0) {
                    this.activity.downloadId = BaseAppUtil.downloadApk(this.activity, apkUrl, this.activity.game.getGameName());
                    Map<String, String> extraMap = new HashMap<>();
                    extraMap.put("SRC_APP_ID", this.activity.game.getSrcAppId());
                    extraMap.put("APP_ID", this.activity.game.getAppId());
                    extraMap.put("PACKAGE_NAME", this.activity.getPackageName());
                    UMengHelper.sendDownloadEvent(this.activity, extraMap);
                }
            } else {
                // An existing file under the URL hash is handed straight to the installer instead
                // of being downloaded again.
                BaseAppUtil.installApk(this.activity, apkFile);
            }
        }
        LetoLog.debug("LetoActivity", "back exit game\uff1a" + this.activity.game.getAppId() + " " + this.activity.game.getGameName());
        this.activity.exitGame();
    }

    @Override
    public final void onExit() {
        LetoLog.debug("LetoActivity", "back exit game\uff1a" + this.activity.game.getAppId() + " " + this.activity.game.getGameName());
        this.activity.exitGame();
    }
}
