/*
 * Fills an AppInfoList by querying the udid content provider of every app still listed in
 * packageNames. The local app entry is encrypted and passed as the query's selection string. The
 * provider's udid_info column is decrypted, parsed into a list and merged in. save is a no-op for
 * this source.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class ContentProviderSource implements AppInfoSource {

    private final Context context;

    public ContentProviderSource(Context context) {
        this.context = context;
    }

    @Override
    public final void load(AppInfoList appInfoList) {
        // With no pending package names there is nothing to ask, so providers are not even
        // enumerated.
        if (appInfoList.packageNames != null && !appInfoList.packageNames.isEmpty()) {
            List<ProviderInfo> providers = AppUtils.getUdidProviders(context);
            // The entry already in the list for this package is preferred over building a new one,
            // so the value sent out matches what earlier sources loaded.
            AppInfo localApp = appInfoList.apps.get(AppUtils.getPackageName(context));
            if (localApp == null) {
                localApp = LocalAppInfoHelper.getLocalAppInfo(context);
            }
            for (ProviderInfo provider : providers) {
                // Only providers whose package is still in packageNames are queried; merge calls
                // addApp, which removes packages once they have an entry.
                if (appInfoList.packageNames.contains(provider.packageName)) {
                    AppInfoList otherAppInfoList = queryAppInfo(provider, localApp);
                    appInfoList.merge(otherAppInfoList);
                }
            }
        }
    }

    @Override
    public final void save(AppInfoList appInfoList) {
    }

    private AppInfoList queryAppInfo(ProviderInfo provider, AppInfo localApp) {
        Cursor cursor = null;
        AppInfoList remoteAppInfoList = null;
        try {
            Uri uri = Uri.parse(String.format("content://%s/%s", provider.authority, "app"));
            String localAppString = AesCipher.encrypt(localApp.toString(), UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv);
            cursor = context.getContentResolver().query(uri, null, localAppString, null, null);
            String remoteAppString = null;
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(WKUdidContentProvider.COLUMN_UDID_INFO);
                if (index >= 0) {
                    remoteAppString = cursor.getString(index);
                    remoteAppString = AesCipher.decrypt(remoteAppString, UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv);
                }
            }
            // Returns null when the cursor is empty, the column is missing, the decrypted text is
            // empty, or any Throwable occurs; merge ignores null.
            if (!TextUtils.isEmpty(remoteAppString)) {
                return AppInfoList.fromJson(remoteAppString, WKUdid.SOURCE_CONTENT_PROVIDER);
            }
        } catch (Throwable e) {
            Logger2.LoggerSink.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return remoteAppInfoList;
    }
}
