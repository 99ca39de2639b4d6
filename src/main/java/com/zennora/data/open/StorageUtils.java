/*
 * Static helpers for process and storage details: the current process's name suffix, the size on
 * disk of a database plus the backup files kept in shared_prefs, and the external storage state
 * and free space. getAvailableBytes ties the size calculation to the event database file.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class StorageUtils {

    /**
     * Finds this process among the running app processes by pid and returns the part after the
     * colon in its name; for example, "app:push" gives "push". A name with no colon or with
     * several, no match, or any error gives "".
     */
    public static String getProcessSuffix(Context context) {
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() != 0) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                    if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                        String[] processNameComponents = runningAppProcessInfo.processName.split(":");
                        if (processNameComponents.length != 2) {
                            break;
                        }
                        return processNameComponents[1];
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.e(e);
        }
        return "";
    }

    public static File[] getSharedPrefsBackups(Context context) {
        File sharesPrefsDir;
        File filesDir = context.getFilesDir();
        // The shared_prefs directory sits beside the files directory inside the app's data
        // directory. The hard-coded path is used only when getFilesDir gives nothing usable.
        if (filesDir != null && filesDir.exists()) {
            File parentDir = filesDir.getParentFile();
            sharesPrefsDir = new File(parentDir, "shared_prefs");
        } else {
            File dataDir = new File("/data/data/" + context.getPackageName());
            sharesPrefsDir = new File(dataDir, "shared_prefs");
        }
        if (sharesPrefsDir.exists()) {
            // listFiles itself returns null if the directory cannot be read, so callers handle
            // null from both returns.
            return sharesPrefsDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    return name.startsWith("__wk_backup_storage_");
                }
            });
        }
        Logger2.error("sp folder not exists");
        return null;
    }

    public static long getStorageSize(Context context, String dbName) {
        long size = 0;
        File databaseFile = context.getDatabasePath(dbName);
        if (databaseFile != null && databaseFile.exists()) {
            // A missing database file or a null backup array adds nothing, so the result is 0 when
            // neither exists.
            size = 0 + databaseFile.length();
        }
        File[] backups = getSharedPrefsBackups(context);
        if (backups != null) {
            int count = backups.length;
            int index = 0;
            while (index < count) {
                File backup = backups[index];
                index++;
                size += backup.length();
            }
        }
        return size;
    }

    public static boolean hasExternalStorage() {
        // Only a read-write mount counts; the read-only mount state is a different value and gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalFreeSpace() {
        // Bytes available to this app on the primary external storage volume, which can be fewer
        // than the volume's raw free bytes.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * The bytes the SDK keeps (event database and backups); EventReporter sends events directly
     * once it reaches 100 MB.
     */
    public static long getAvailableBytes(Context context) {
        return getStorageSize(context, "wkagent_ce_2.db");
    }
}
