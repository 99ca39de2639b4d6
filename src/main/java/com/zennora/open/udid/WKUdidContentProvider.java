/*
 * Answers other apps' queries on the /app path. The selection string carries their encrypted
 * AppInfo, which syncFromOtherApp merges into this app's stored lists. The merged list is returned
 * encrypted in a one-row cursor with the column udid_info. All write operations do nothing.
 */
package com.zennora.open.udid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class WKUdidContentProvider extends ContentProvider {

    public static final String COLUMN_UDID_INFO = "udid_info";

    @Override
    public boolean onCreate() {
        // Keeps the context so query can reach the repository.
        mContext = getContext();
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String otherAppInfoJson, String[] selectionArgs, String sortOrder) {
        // Any other path returns null; projection, selection arguments and sort order are ignored.
        if (uri != null && "/app".equals(uri.getPath())) {
            // If parsing yields null, addApp skips it and the reply holds only the locally stored
            // entries.
            AppInfo otherAppInfo = AppInfo.parse(AesCipher.decrypt(otherAppInfoJson, UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv));
            AppInfoList appInfoList = UdidManager.InstanceHolder.getInstance().getRepository(mContext).syncFromOtherApp(otherAppInfo);
            String json = AesCipher.encrypt(appInfoList.toString(), UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv);
            MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_UDID_INFO});
            cursor.addRow(new String[]{json});
            return cursor;
        }
        return null;
    }

    private Context mContext;
}
