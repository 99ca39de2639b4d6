/*
 * Writes debug and error messages to logcat. Each message is replaced by an encrypted form framed
 * by "#$#" unless logging is turned on, either through the public LogEnabled flag or through a
 * switch found from a preference or a file in the public Downloads directory. That switch is
 * looked up once and cached in logStatus.
 */
package com.valdarix.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DBTLogger {
    private static final String TAG = "DBT-SDK";

    public static boolean LogEnabled = false;
    /**
     * 0 means not yet checked. getLogSwitch returns 1 (plain text) or -1 (encrypted), so the check
     * runs only once.
     */
    private static int logStatus = 0;
    private static Context mContext;

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        log(tag, msg, 0);
    }

    public static void LogE(String msg) {
        LogE(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        log(tag, msg, 1);
    }

    /**
     * logId 0 goes to Log.d and 1 goes to Log.e; any other id writes nothing. A null tag or
     * message logs nothing.
     */
    private static void log(String tag, String msg, int logId) {
        if (tag == null || msg == null) {
            return;
        }
        if (logStatus == 0) {
            logStatus = getLogSwitch();
        }
        // LogEnabled is read on every call, so setting it takes effect at once, unlike the cached
        // switch.
        if (!LogEnabled && (logStatus <= 0)) {
            String data = "#$#" + EncryptUtil.DBT_EasyEncrypt(msg) + "#$#";
            msg = data;
        }

        if (logId == 0) {
            Log.d(tag, msg);
        } else if (logId == 1) {
            Log.e(tag, msg);
        }

        if (mContext != null && ((Activity) mContext).isFinishing()) {
        }
    }

    /**
     * Returns 1 when the apptool_log preference is the string "true", or when
     * Downloads/ProductionApp.txt has a trimmed line equal to EncryptUtil.getMd5 of the
     * package-name bytes. Any exception, such as missing storage permission or an unreadable file,
     * counts as off.
     */
    private static int getLogSwitch() {
        if ("true".equals(SharedPreferencesUtil.getString(UserApp.curApp(), "apptool_log", ""))) {
            return 1;
        }
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ProductionApp.txt");
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                String key = EncryptUtil.getMd5(UserApp.getAppPkgName(UserApp.curApp()).getBytes());
                String line = null;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    if (key.equals(line)) {
                        br.close();
                        return 1;
                    }
                }
                br.close();
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
