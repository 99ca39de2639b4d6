/*
 * Reacts to the two choices of the exit dialog; both log the game and finish the host activity.
 * The download choice first records the game in the kind-2 list. It then installs an APK already
 * in the app's external Downloads folder, or starts a download when none is there and none is
 * tracked. Nothing is fetched when the game lacks a package URL or package name, or when that
 * package is already installed.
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

class ExitDialogListener implements ExitDialog.ExitListener {
    final WebViewFragment fragment;

    ExitDialogListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadAndExit() {
        // 回退时也需要保存游戏记录
        String userId = LoginManager.getUserId(fragment.getActivity());
        GameUtil.saveGameRecord(fragment.getActivity(), userId,
                2, fragment.gameModel);
        String pkgUrl = fragment.gameModel.getApkurl();
        if (!TextUtils.isEmpty(pkgUrl) && !TextUtils.isEmpty(fragment.gameModel
                .getApkpackagename())
                && !BaseAppUtil.isInstallApp(fragment.getActivity(), fragment.gameModel.getApkpackagename())) {
            // The expected file is named MD5.md5(pkgUrl) inside the app-specific external
            // Downloads directory, so one URL always maps to one file name.
            File apkFile = new File(fragment.getActivity().getExternalFilesDir(Environment
                    .DIRECTORY_DOWNLOADS), MD5.md5(pkgUrl));
            if (!apkFile.exists()) {
                // A non-zero downloadTaskId means a download is already tracked, so neither a
                // second download nor the event is started. Unlike the click listener, no toast is
                // shown here.
                if (fragment.downloadTaskId == 0) {
                    fragment.downloadTaskId = BaseAppUtil.downloadApk(fragment.getActivity(), pkgUrl, fragment
                            .gameModel.getName());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("SRC_APP_ID", fragment.parentAppId);
                    params.put("APP_ID", fragment.appId);
                    params.put("PACKAGE_NAME", fragment.getActivity().getPackageName());
                    UMengHelper.sendDownloadEvent(fragment.getActivity(), params);
                }
            } else {
                BaseAppUtil.installApk(fragment.getActivity(), apkFile);
            }
        }
        LetoLog.debug(fragment.tag, "back exit game：" + fragment.appId + " " + fragment.gameModel.getName());
        // Finishing comes after the download or install request, so that request is made before
        // the activity closes.
        fragment.getActivity().finish();
    }

    @Override
    public void onExit() {
        LetoLog.debug(fragment.tag, "back exit game：" + fragment.appId + " " + fragment.gameModel.getName());
        fragment.getActivity().finish();
    }
}
