package com.vallavan.lib.leto.api.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件
 */
@LetoApi(names = {
    "saveFile",
    "getFileInfo",
    "getSavedFileList",
    "getSavedFileInfo",
    "removeSavedFile"
})
public final class SavedFileModule extends AbsModule {
    private AppConfig config;
    // Resolved once in the constructor from AppConfig; always read through getStoreDir, which
    // recreates the directory if it is missing.
    private String storeDir;

    public SavedFileModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
        this.storeDir = config.getMiniAppStorePath(context);
    }

    @SuppressWarnings("unused")
    public final void saveFile(String paramKey, String paramValue, IApiCallback paramCallback) {
        String filePath, savedPath;
        try {
            JSONObject json = new JSONObject(paramValue);
            filePath = json.optString("tempFilePath");
            savedPath = json.optString("filePath");
        } catch (JSONException e0) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e0.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            return;
        }

        // AppConfig maps the caller's path to a real File before any checks on it.
        File file = config.resolveRealFile(mContext, filePath);
        String path = file.getAbsolutePath();
        // Stops with code 1 when the resolved file does not exist.
        if (!file.exists() && !file.isFile()) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            return;
        }
        String dir = getStoreDir();

        // The stored name is the content digest followed by whatever FileUtil.getSuffix returns
        // for the path, so two saves of identical content with the same suffix map to the same
        // name in the store.
        String suffix = FileUtil.getFileMd5(file) + FileUtil.getSuffix(path);
        String storePath = dir + File.separator + suffix;

        boolean isFilePathExist = !TextUtils.isEmpty(savedPath);
        if (isFilePathExist) {
            storePath = config.resolveRealPath(mContext, savedPath);
        }

        if (FileUtil.copyFile(path, storePath)) {
            File storeFile = new File(storePath);
            // Success needs both a true result from copyFile and the target existing afterwards;
            // otherwise the final line reports code 1.
            if (storeFile.exists()) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("savedFilePath", isFilePathExist ? savedPath : ("wdfile://" + suffix));

                    paramCallback.onResult(packageResultData(paramKey, 0, data));
                } catch (Exception e1) {
                    paramCallback.onResult(packageResultData(paramKey, 1, null));
                    e1.printStackTrace();
                }
                return;
            }
        }
        paramCallback.onResult(packageResultData(paramKey, 1, null));
    }

    public final void removeSavedFile(String paramKey, String paramValue, IApiCallback paramCallback) {
        String filePath;
        try {
            JSONObject json = new JSONObject(paramValue);
            filePath = json.optString("filePath");
        } catch (JSONException e0) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e0.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("wdfile://")) {
            String localPath = toLocalPath(filePath);
            if (!isInStoreDir(localPath)) {
                paramCallback.onResult(packageResultData(paramKey, 1, null));
                return;
            }
            File storeFile = new File(localPath);

            if (storeFile.exists()) {
                // The result of delete is not checked, so code 0 is reported whenever the file
                // existed.
                storeFile.delete();
                paramCallback.onResult(packageResultData(paramKey, 0, null));
                return;
            }
        }
        paramCallback.onResult(packageResultData(paramKey, 1, null));
    }

    @NonNull
    private String toLocalPath(String filePath) {
        String name = filePath.substring(filePath.indexOf("//") + 2);
        LetoLog.error(getClass().getSimpleName(), "name = " + name);
        String localPath = getStoreDir() + File.separator + name;
        return localPath;
    }

    // Canonical paths resolve ".." and symlinks before comparing. Appending the separator makes
    // the store directory itself, and a sibling such as "<store>x", fail the check. An IOException
    // counts as outside.
    private boolean isInStoreDir(String localPath) {
        try {
            String base = new File(getStoreDir()).getCanonicalPath();
            String target = new File(localPath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void getFileInfo(String paramKey, String paramValue, IApiCallback paramCallback) {
        String filePath, digestAlgorithm;
        try {
            JSONObject json = new JSONObject(paramValue);
            filePath = json.optString("filePath");
            digestAlgorithm = json.optString("digestAlgorithm");
        } catch (JSONException e0) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e0.printStackTrace();
            return;
        }
        // An empty or missing digestAlgorithm defaults to md5.
        if (TextUtils.isEmpty(digestAlgorithm)) {
            digestAlgorithm = "md5";
        }

        if (!TextUtils.isEmpty(filePath)) {
            String localPath = toLocalPath(filePath);
            if (!isInStoreDir(localPath)) {
                paramCallback.onResult(packageResultData(paramKey, 1, null));
                return;
            }
            File storeFile = new File(localPath);
            if (storeFile.exists()) {
                try {
                    File file = new File(localPath);

                    JSONObject data = new JSONObject();
                    data.put("size", file.length());
                    // Only the exact lowercase "md5" uses the MD5 path; any other value uses
                    // FileUtil.getPathDigest on the local path.
                    if ("md5".equals(digestAlgorithm))
                        data.put("digest", FileUtil.getFileMd5(new File(localPath)));
                    else data.put("digest", FileUtil.getPathDigest(localPath));

                    paramCallback.onResult(packageResultData(paramKey, 0, data));
                } catch (Exception e1) {
                    paramCallback.onResult(packageResultData(paramKey, 1, null));
                    e1.printStackTrace();
                }
            } else paramCallback.onResult(packageResultData(paramKey, 1, null));
        } else paramCallback.onResult(packageResultData(paramKey, 1, null));
    }

    @SuppressWarnings("unused")
    public final void getSavedFileList(String paramKey, String paramValue, IApiCallback paramCallback) {
        String path = getStoreDir();
        File storeFile = new File(path);

        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        File[] files = storeFile.listFiles();
        for (File f: files) {
            array.put("wdfile://" + f.getName());
        }
        try {
            json.put("fileList", array);

            paramCallback.onResult(packageResultData(paramKey, 0, json));
        } catch (JSONException e) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public final void getSavedFileInfo(String paramKey, String paramValue, IApiCallback paramCallback) {
        String filePath;
        try {
            JSONObject json = new JSONObject(paramValue);
            filePath = json.optString("filePath");
        } catch (JSONException e0) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e0.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(filePath)) {
            String localPath = toLocalPath(filePath);
            if (!isInStoreDir(localPath)) {
                paramCallback.onResult(packageResultData(paramKey, 1, null));
                return;
            }
            try {
                File storeFile = new File(localPath);
                if (!storeFile.exists()) {
                    paramCallback.onResult(packageResultData(paramKey, 1, null));
                    return;
                }

                JSONObject data = new JSONObject();
                data.put("size", storeFile.length());
                // lastModified is in milliseconds and is divided down to whole seconds, e.g.
                // 12345678 becomes 12345. This is the modification time, reported as createTime.
                data.put("createTime", storeFile.lastModified() / 1000);

                paramCallback.onResult(packageResultData(paramKey, 0, data));
            } catch (Exception e1) {
                paramCallback.onResult(packageResultData(paramKey, 1, null));
            }
        } else paramCallback.onResult(packageResultData(paramKey, 1, null));
    }

    // Called by every method so the store directory exists before it is used; the result of mkdirs
    // is not checked.
    private String getStoreDir() {
        File storeFile = new File(storeDir);
        if (!storeFile.exists()) storeFile.mkdirs();
        return storeFile.getAbsolutePath();
    }
}
