package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Where the mini-game container keeps games and temporary files.
 */
public class StorageUtil {
    public static final String TEMP_SCHEME = "wdtmp://";

    /** The mini-game framework ships in the app's assets. */
    public static boolean isFrameworkExists(Context context) {
        try {
            InputStream in = context.getAssets().open("leto/framework.js");
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static File getGameDir(Context context, String appId) {
        return new File(context.getFilesDir(), "leto/games/" + appId);
    }

    public static File getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "leto_tmp");
        dir.mkdirs();
        return dir;
    }

    /** A new temporary file url; AppConfig.resolveRealFile maps it into the temp dir. */
    public static String generateTmpUrlWithExt(String ext) {
        String suffix = ext == null || ext.isEmpty() ? "" : ext.startsWith(".") ? ext : "." + ext;
        return TEMP_SCHEME + UUID.randomUUID().toString().replace("-", "") + suffix;
    }
}
