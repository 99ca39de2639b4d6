/*
 * Persists the AppInfoList as encrypted files in one directory on external storage, one file per
 * package name. load reads every file there, deletes files whose entry for this package conflicts
 * with the current aid, and merges the rest. save writes only this app's own file. The list read
 * from the own file is kept so save can skip writing when nothing changed.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class SdCardSource implements AppInfoSource {

    private final Context context;
    private String filePath;

    private AppInfoList cachedAppInfo;

    public SdCardSource(Context context) {
        this.context = context;
    }

    @Override
    public final void load(AppInfoList appInfoList) {
        try {
            // Every package writes into this same directory, so load also sees lists written under
            // other package names.
            File rootDir = new File(Environment.getExternalStorageDirectory(), ".wku0d2i2d8");
            if (rootDir.exists() && rootDir.isDirectory()) {
                // The filter accepts every entry, so subdirectories also reach readAppInfoList,
                // where a failed read yields null.
                File[] files = rootDir.listFiles(new FilenameFilter() {
                    @Override
                    public final boolean accept(File dir, String filename) {
                        return true;
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        AppInfoList other = readAppInfoList(file);
                        // A file holding a different aid for this package is deleted rather than
                        // merged; a null result from an unreadable file passes this check and
                        // merge ignores it.
                        if (LocalAppInfoHelper.hasConflict(context, other)) {
                            file.delete();
                        } else {
                            appInfoList.merge(other);
                            // A file that decrypts but fails JSON parsing is still merged,
                            // possibly empty, and marks the target list as having corrupt entries.
                            if (other != null && other.parseFailed) {
                                appInfoList.hasCorruptEntries = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void save(AppInfoList appInfoList) {
        if (appInfoList != null) {
            // Writes when nothing was read from the own file, when its entries differ, or when its
            // stored tag no longer equals the current hash. Example: the entries are the same but
            // the list was just uploaded with tag 42 while the file holds 0, so the file is
            // rewritten.
            if (cachedAppInfo == null || !cachedAppInfo.equals(appInfoList) || cachedAppInfo.tag != appInfoList.hashCode()) {
                String json = appInfoList.toString();
                try {
                    json = AesCipher.encrypt(json, UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv);
                    FileUtils2.writeFile(getFilePath(), json);
                } catch (Exception e) {

                }
            }
        }

    }

    private String getFilePath() {
        // The path is computed once and reused; FileNameUtils maps the package name to the file
        // name.
        if (filePath == null) {
            final String selfPackageName = AppUtils.getPackageName(context);
            final String localFileName = FileNameUtils.getFileName(selfPackageName);
            filePath = Environment.getExternalStorageDirectory() + File.separator + ".wku0d2i2d8" + File.separator + localFileName;
        }
        return filePath;
    }

    private AppInfoList readAppInfoList(File file) {
        if (file != null) {
            String path = file.getAbsolutePath();
            String selfFilePath = getFilePath();
            new StringBuilder("readAppInfoList, file AbsolutePath = ").append(path).append(", selfFilePath = ")
                    .append(selfFilePath);
            String appInfoJson = null;
            try {
                appInfoJson = FileUtils2.readFile(path, "UTF-8");
                appInfoJson = AesCipher.decrypt(appInfoJson, UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv);
            } catch (Exception e) {
                Logger2.LoggerSink.error(e);
                appInfoJson = null;
            }

            if (!TextUtils.isEmpty(appInfoJson)) {
                AppInfoList appInfoList = AppInfoList.fromJson(appInfoJson, WKUdid.SOURCE_SDCARD);
                // Only the file at this app's own path is kept as the cached copy that save
                // compares against.
                if (path.equals(selfFilePath)) {
                    cachedAppInfo = appInfoList;
                }
                return appInfoList;
            }
        }
        return null;
    }

}
