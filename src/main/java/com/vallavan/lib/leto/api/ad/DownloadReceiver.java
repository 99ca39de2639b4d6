/*
 * Reacts to system broadcasts for the banner ad owned by a BannerAdModule, whose adViewHelper and
 * adBean fields it reads on every call. When the download whose id matches the helper's finishes
 * successfully, it hands the local APK to BaseAppUtil.installApk and reports the download. When a
 * newly added package matches the ad's package name, it reports the install.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

final class DownloadReceiver extends BroadcastReceiver {
    final BannerAdModule module;
    DownloadReceiver(BannerAdModule bannerAdModule) {
        module = bannerAdModule;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The -1 fallback covers intents without the extra; only the helper's own download id
            // passes the check below.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (module.adViewHelper != null && module.adViewHelper.getDownloadId() == id) {
                DownloadManager manager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                Cursor cursor = manager.query(query);
                // A null or empty cursor means the download record is gone, so the helper's stored
                // id is cleared.
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_REASON));

                    // Only STATUS_SUCCESSFUL triggers work; every other status leaves the helper
                    // untouched.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // 下载完成
                            String localPath;
                            if (Build.VERSION.SDK_INT > 23) {
                                String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                localPath = fileUri == null ? null : Uri.parse(fileUri).getPath();
                            } else {
                                localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            }
                            File file = new File(localPath);
                            if (file.exists())
                                BaseAppUtil.installApk(context, file);
                            // The download is reported even when the file is missing and no
                            // install is started.
                            if (module.adViewHelper != null) {
                                module.adViewHelper.reportDownloaded();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    if (module.adViewHelper != null) {
                        module.adViewHelper.resetDownloadId();
                    }
                }
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            long[] ids = intent
                    .getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The data string has the form package:com.example.app, so substring(8) drops the
            // eight-character prefix before a case-insensitive match with dappPkgName.
            if (module.adBean != null && (intent.getDataString().substring(8)
                    .equalsIgnoreCase(module.adBean.dappPkgName)
                    && module.adBean.adActionType == 2)) {
                if (module.adViewHelper != null) {
                    module.adViewHelper.reportInstalled();
                }
            }
        }
    }
}
