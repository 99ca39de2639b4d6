/*
 * Handles a click on the game page's download button. It first records the game in the user's
 * kind-2 game list. It then starts a download of the game's package URL through
 * BaseAppUtil.downloadApk, but only when no download is already tracked. The fragment's
 * downloadTaskId acts as the shared flag: a non-zero id blocks a second start, and
 * DownloadStartedRunnable sets it back to zero.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.view.View;

import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.statistics.UMengHelper;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.HashMap;

class ApkDownloadClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    ApkDownloadClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 用户点击下载时，也需要保存游戏记录
        String userId = LoginManager.getUserId(fragment.getActivity());
        GameUtil.saveGameRecord(fragment.getActivity(), userId,
                2, fragment.gameModel);
        if (fragment.gameModel == null) return;
        String pkgUrl = fragment.gameModel.getApkurl();
        if (!TextUtils.isEmpty(pkgUrl)) {
            // A zero id means no download is tracked; any other value makes the click only log.
            if (fragment.downloadTaskId == 0) {
                fragment.downloadTaskId = BaseAppUtil.downloadApk(fragment.getActivity(), pkgUrl, fragment.gameModel.getName());
                // A zero id from downloadApk is treated as a failed start: the storage-permission
                // toast is shown, and the id stays zero so the next click tries again.
                if (fragment.downloadTaskId == 0) {
                    ToastUtil.s(fragment.getActivity(), fragment.getResources().getString(MResource.getIdByName(fragment.getActivity(),
                            "R.string.leto_toast_open_file_storage_permission")));
                } else {
                    ToastUtil.s(fragment.getActivity(), fragment.getResources().getString(MResource.getIdByName(fragment.getActivity(),
                            "R.string.loading_download")));
                }
                // The download event is sent whether or not the start succeeded. It carries the
                // source app id, the game's app id and the host package name.
                HashMap<String, String> params = new HashMap<>();
                params.put("SRC_APP_ID", fragment.parentAppId);
                params.put("APP_ID", fragment.appId);
                params.put("PACKAGE_NAME", fragment.getActivity().getPackageName());
                UMengHelper.sendDownloadEvent(fragment.getActivity(), params);
            } else {
                LetoLog.debug(fragment.tag, "downloading ...");
            }
        }
    }
}
