/*
 * Handles the two choices of the exit dialog; both end the game through exitGame. The download
 * choice first saves a game record. For an apk game that is not installed yet, it then installs a
 * copy already in the app's Downloads folder, or starts a download and reports it to analytics.
 * downloadId on the activity is shared with the download button, and a nonzero id stops this path
 * from starting another download.
 */
package com.vallavan.lib.leto.main;

import android.os.Environment;
import android.text.TextUtils;

import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.statistics.UMengHelper;
import com.vallavan.lib.leto.widget.ExitDialog;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MD5;

import java.io.File;
import java.util.HashMap;

final class BackExitListener implements ExitDialog.ExitListener {
    BackExitListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadAndExit() {
        // Record type 2 is the same one the download button saves.
        GameUtil.saveGameRecord(this.activity, LoginManager.getUserId(this.activity), 2, this.activity.gameModel);
        String str2 = this.activity.gameModel.getApkurl();
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(this.activity.gameModel.getApkpackagename()) && !BaseAppUtil.isInstallApp(this.activity, this.activity.gameModel.getApkpackagename())) {
            // Install an already downloaded apk, otherwise start the download
            File file = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(str2));
            // The file name is the MD5 of the apk URL, so one URL always maps to one file in the
            // app-specific Downloads directory. A file already there is installed, and otherwise a
            // download starts only if downloadId is still 0.
            if (file.exists()) {
                BaseAppUtil.installApk(this.activity, file);
            } else if (this.activity.downloadId == 0L) {
                this.activity.downloadId = BaseAppUtil.downloadApk(this.activity, str2, this.activity.gameModel.getName());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("SRC_APP_ID", this.activity.srcAppId);
                hashMap.put("APP_ID", this.activity.appId);
                hashMap.put("PACKAGE_NAME", this.activity.getPackageName());
                UMengHelper.sendDownloadEvent(this.activity, hashMap);
            }
        }
        LetoLog.debug(this.activity.TAG, "back exit game：" + this.activity.appId + " " + this.activity.gameModel.getName());
        // exitGame runs whether or not an install or download was started.
        this.activity.exitGame();
    }

    @Override
    public final void onExit() {
        LetoLog.debug(this.activity.TAG, "back exit game：" + this.activity.appId + " " + this.activity.gameModel.getName());
        this.activity.exitGame();
    }

    final WebViewActivity activity;
}
