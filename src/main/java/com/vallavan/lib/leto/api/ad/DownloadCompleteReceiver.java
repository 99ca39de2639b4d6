/*
 * Listens for download and package-install broadcasts on behalf of a RewardedVideoAdModule and
 * reports ad progress through its adController. A finished download whose id matches the
 * controller's downloadId2 is handed to BaseAppUtil.installApk, and reportDownloaded is called. A
 * later package-added broadcast for the ad bean's dappPkgName, with adActionType 2, triggers
 * reportInstalled.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Shared module whose adController and mgcAdBean are read on each broadcast; they may be null
     * and are checked before use.
     */
    final RewardedVideoAdModule owner;

    DownloadCompleteReceiver(RewardedVideoAdModule rewardedVideoAdModule) {
        owner = rewardedVideoAdModule;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        intent.getAction();
        LetoLog.debug("AdDownloadReceiver", "recv: " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            // Defaults to -1 when the extra is missing, so an id-less broadcast only proceeds if
            // downloadId2 is also -1.
            long longExtra = intent.getLongExtra("extra_download_id", -1L);
            if (this.owner.adController == null || this.owner.adController.downloadId2 != longExtra) {
                return;
            }
            Cursor cursorQuery = ((DownloadManager) context.getSystemService("download")).query(new DownloadManager.Query().setFilterById(longExtra));
            if (cursorQuery != null && cursorQuery.moveToFirst()) {
                int i = cursorQuery.getInt(cursorQuery.getColumnIndex("status"));
                cursorQuery.getInt(cursorQuery.getColumnIndex("reason"));
                // 8 is DownloadManager.STATUS_SUCCESSFUL; other statuses return without reporting.
                if (i == 8) {
                    String strSubstring = null;
                    // Above API 23 the file path is taken from the local_uri column, otherwise
                    // from local_filename.
                    if (Build.VERSION.SDK_INT > 23) {
                        String string = cursorQuery.getString(cursorQuery.getColumnIndex("local_uri"));
                        if (string != null) {
                            strSubstring = Uri.parse(string).getPath();
                        }
                    } else {
                        strSubstring = cursorQuery.getString(cursorQuery.getColumnIndex("local_filename"));
                    }
                    File file = new File(strSubstring);
                    if (file.exists()) {
                        BaseAppUtil.installApk(context, file);
                    }
                    if (this.owner.adController != null) {
                        this.owner.adController.reportDownloaded();
                    }
                    return;
                }
                return;
            }
            // No row for this id, so downloadId2 is reset to 0 and later broadcasts for the old id
            // no longer match.
            this.owner.adController.downloadId2 = 0L;
            return;
        }
        if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent.getAction())) {
            intent.getLongArrayExtra("extra_click_download_ids");
        } else {
            // substring(8) strips the "package:" prefix, e.g. "package:com.example.app" becomes
            // "com.example.app", before the case-insensitive match.
            if (!intent.getAction().equals("android.intent.action.PACKAGE_ADDED") || this.owner.mgcAdBean == null || (!intent.getDataString().substring(8).equalsIgnoreCase(this.owner.mgcAdBean.dappPkgName)) || this.owner.mgcAdBean.adActionType != 2 || this.owner.adController == null) {
                return;
            }
            this.owner.adController.reportInstalled();
        }
    }
}
