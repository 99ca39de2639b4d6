package com.pelnefen.game.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelnefen.game.base.download.DownloadDialog;
import com.pelnefen.game.base.event.DownloadEvent;
import com.pelnefen.game.base.listener.JumpError;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseAppUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static long lastDownloadId;

    /** The host app's id on the mini-game platform (manifest meta-data MGC_APPID). */
    public static String getChannelID(Context context) {
        return getMetaStringValue(context, "MGC_APPID");
    }

    public static boolean isInstallApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** A random number from min to max, both included. */
    public static int getNum(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    public static boolean getMetaBooleanValue(Context context, String key) {
        Bundle meta = metaData(context);
        return meta != null && meta.getBoolean(key);
    }

    public static String getMetaStringValue(Context context, String key) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".leto.fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Downloads an apk to getExternalFilesDir(DOWNLOADS)/md5(url), with a progress dialog over an
     * activity; posts DownloadEvent(id) once it has started, and installs it when done and not cancelled there. Returns the download's id, or
     * 0 when there is no storage to download to.
     */
    public static long downloadApk(final Context context, String url, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) return 0;
        final File apk = new File(dir, MD5.md5(url));
        final long id = lastDownloadId = Math.max(lastDownloadId + 1, System.currentTimeMillis());
        final DownloadDialog dialog = context instanceof Activity ? new DownloadDialog(context) : null;
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        if (dialog != null) {
            dialog.setTitle(name);
            dialog.setCall(call);
            dialog.show();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(context, dialog, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    finish(context, dialog, null, "HTTP " + response.code());
                    return;
                }
                File part = new File(apk.getPath() + ".part");
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (dialog != null && total > 0) dialog.onProgressUpdate((int) (done * 100 / total), total);
                    }
                } catch (IOException e) {
                    finish(context, dialog, null, e.getMessage());
                    return;
                } finally {
                    IOUtil.closeQuietly(in, out);
                }
                finish(context, dialog, part.renameTo(apk) ? apk : null, "rename failed");
            }
        });
        // posted after the caller has taken the id that its subscribers compare
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new DownloadEvent(id));
            }
        });
        return id;
    }

    static void finish(final Context context, final DownloadDialog dialog, final File apk, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (dialog != null) {
                    if (apk != null) dialog.onComplete(apk.getPath());
                    else dialog.onError(JumpError.COMMON, error);
                    dialog.dismiss();
                }
                // a download the user cancelled is not installed
                if (apk == null || dialog != null && dialog.isCancelled()) return;
                installApk(context, apk);
            }
        });
    }
}
