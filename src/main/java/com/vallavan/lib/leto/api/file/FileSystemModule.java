/*
 * Exposes file-system operations to a mini-app, each one taking a callback id, a JSON request
 * string and a callback. Each handler follows the same path: it parses the request, checks that
 * the required keys are present, and maps virtual paths to real files through the shared
 * AppConfig. It then checks existence and permissions and delegates the actual I/O to FileUtil or
 * ZipUtil. Every outcome is reported through packageResultData with status 0 for success or 1 for
 * failure, optionally carrying an errMsg or result payload. The only state shared between calls is
 * the config and the store root captured at construction, so the handlers are independent and can
 * be called in any order.
 */
package com.vallavan.lib.leto.api.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.StringUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API names registered for this module through the LetoApi annotation. Every handler below has the
 * same three-parameter shape (callback id, JSON request text, callback), so all of them can be
 * addressed uniformly.
 */
@LetoApi(names = {"FileSystemManager_appendFile", "FileSystemManager_access", "FileSystemManager_accessSync", "FileSystemManager_appendFileSync",
            "FileSystemManager_copyFile", "FileSystemManager_copyFileSync", "FileSystemManager_getSavedFileList", "FileSystemManager_getFileInfo",
            "FileSystemManager_mkdir", "FileSystemManager_mkdirSync", "FileSystemManager_removeSavedFile", "FileSystemManager_readFileSync",
            "FileSystemManager_renameSync", "FileSystemManager_rmdirSync", "FileSystemManager_readdir", "FileSystemManager_rename", "FileSystemManager_readFile",
            "FileSystemManager_rmdir", "FileSystemManager_readdirSync", "FileSystemManager_saveFile", "FileSystemManager_stat",
            "FileSystemManager_saveFileSync", "FileSystemManager_statSync", "FileSystemManager_unlink", "FileSystemManager_unlinkSync",
            "FileSystemManager_unzip", "FileSystemManager_writeFile", "FileSystemManager_writeFileSync", "FileSystemManager_resolveUrlSync"
})
public final class FileSystemModule extends AbsModule {

    // Source of every path translation in this module: resolveRealFile turns a request path into a
    // File, and resolveRealPathUrl turns one into a URL string.
    private AppConfig config;
    private String storePath;

    // Requires a non-null config, because the store path is read from it immediately.
    public FileSystemModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
        // The store path is computed once here and kept for the module's lifetime. Later changes
        // to what the config would return are not picked up.
        this.storePath = config.getMiniAppStorePath(context);
    }


    // Appends text or decoded binary data to an existing, writable, non-directory file. It never
    // creates the file: a missing target fails with "no such file or directory". Validation runs
    // in this order: filePath, data, existence, directory, writability, encoding. Each failure
    // reports status 1 with an errMsg and stops.
    public final void appendFile(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");
            String insertData = obj.optString("data");
            // Defaults to "utf8" when the key is absent, so appending without an encoding writes
            // the text as UTF-8-named data, unlike writeFile, which has no default.
            String encoding = obj.optString("encoding", "utf8");
            // An empty "data" string is rejected, so appending zero bytes is reported as a failure
            // rather than a no-op.
            if (TextUtils.isEmpty(filePath)) {
                res.put("errMsg", "filePath is not set");
                callback.onResult(packageResultData(callBackId, 1, res));
            } else if (TextUtils.isEmpty(insertData)) {
                res.put("errMsg", "data is not set");
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                // All later checks operate on the resolved real file, not on the virtual path the
                // caller sent. The virtual path is used only inside error messages.
                final File file = config.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (file.isDirectory()) {
                    res.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!file.canWrite()) {
                    res.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // Only the listed encoding names pass, compared case-insensitively. Any other
                    // non-empty name is reported as unsupported before any I/O happens. An empty
                    // name skips this whole block.
                    if (!TextUtils.isEmpty(encoding)) {
                        if (encoding.equalsIgnoreCase("ascii") ||
                                encoding.equalsIgnoreCase("base64") ||
                                encoding.equalsIgnoreCase("binary") ||
                                encoding.equalsIgnoreCase("hex") ||
                                encoding.equalsIgnoreCase("ucs2") ||
                                encoding.equalsIgnoreCase("ucs-2") ||
                                encoding.equalsIgnoreCase("utf16le") ||
                                encoding.equalsIgnoreCase("utf-16le") ||
                                encoding.equalsIgnoreCase("utf-8") ||
                                encoding.equalsIgnoreCase("utf8") ||
                                encoding.equalsIgnoreCase("latin1")) {
                            // Collapses the UCS-2 aliases to one spelling and treats "binary" as
                            // "ascii", so the later steps see only one name per behaviour.
                            // "utf-16le" itself already matches and is left as is.
                            if (encoding.equalsIgnoreCase("ucs2") ||
                                    encoding.equalsIgnoreCase("ucs-2") ||
                                    encoding.equalsIgnoreCase("utf16le")) {
                                encoding = "utf-16le";
                            } else if (encoding.equalsIgnoreCase("binary")) {
                                encoding = "ascii";
                            }
                        } else {
                            res.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            callback.onResult(packageResultData(callBackId, 1, res));
                            return;
                        }
                    }

                    // Only base64 and hex inputs become raw bytes here. For every other encoding
                    // rawData stays null and the text is written through the chosen charset
                    // unchanged.
                    byte[] rawData = null;
                    if ("base64".equalsIgnoreCase(encoding)) {
                        rawData = Base64.decode(insertData, Base64.NO_WRAP);
                    } else if ("hex".equalsIgnoreCase(encoding)) {
                        rawData = StringUtil.fromHex(insertData);
                    }

                    // Wraps the decoded bytes in an ISO-8859-1 string, which maps each byte 0–255
                    // to exactly one char, and switches the write encoding to match so the bytes
                    // come back out unchanged. Example: base64 "/w==" decodes to the single byte
                    // 0xFF, becomes char U+00FF, and is encoded back as 0xFF.
                    if (rawData != null) {
                        try {
                            insertData = new String(rawData, "iso-8859-1");
                            encoding = "iso-8859-1";
                        } catch (UnsupportedEncodingException e) {
                            res.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                            callback.onResult(packageResultData(callBackId, 1, res));
                            return;
                        }
                    }

                    // The final boolean argument requests append mode; writeFile passes false
                    // here. The status depends solely on FileUtil's boolean return, and a failure
                    // carries no errMsg.
                    if (FileUtil.writeString(file.getAbsolutePath(), insertData, encoding, true))
                        callback.onResult(packageResultData(callBackId, 0, null));
                    else
                        callback.onResult(packageResultData(callBackId, 1, null));
                }
            }
        } catch (JSONException e) {
            // Reached when the request text is not valid JSON. The reply then has status 1 and no
            // payload, so the caller gets no errMsg.
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Reports only whether the resolved path exists, either as a file or as a directory.
    // Readability and writability are not examined.
    public final void access(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String path = obj.optString("path");
            if (TextUtils.isEmpty(path)) {
                res.put("errMsg", "path is not set");
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                // Existence is checked on the resolved real file, so a virtual path that resolves
                // somewhere unexpected is judged by that location.
                final File file = config.resolveRealFile(mContext, path);
                if (!file.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory %s", path));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    callback.onResult(packageResultData(callBackId, 0, null));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(packageResultData(callBackId, 1, null));
        }
    }

    // Copies srcPath to destPath after validating both keys. The source must exist and the
    // destination's parent directory must already exist, because no directories are created here.
    // Writing needs permission on the parent and, if the destination already exists, on the
    // destination itself.
    public final void copyFile(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String srcPath = obj.optString("srcPath");
            String destPath = obj.optString("destPath");
            if (TextUtils.isEmpty(srcPath)) {
                res.put("errMsg", "srcPath is not set");
                callback.onResult(packageResultData(callBackId, 1, res));
            } else if (TextUtils.isEmpty(destPath)) {
                res.put("errMsg", "destPath is not set");
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File srcFile = config.resolveRealFile(mContext, srcPath);
                if (!srcFile.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // The destination is resolved only after the source has been confirmed to
                    // exist, so a missing source is reported first even when the destination is
                    // also invalid.
                    final File destFile = config.resolveRealFile(mContext, destPath);
                    final File destParentFile = destFile.getParentFile();
                    if (!destParentFile.exists()) {
                        res.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                        callback.onResult(packageResultData(callBackId, 1, res));
                    } else {
                        // An existing destination is allowed and handed to the copy, as long as it
                        // is writable; whether it gets replaced depends on FileUtil.copyFile.
                        if (!destParentFile.canWrite() || (destFile.exists() && !destFile.canWrite())) {
                            res.put("errMsg", String.format("fail permission denied, copyFile %s -> %s", srcPath, destPath));
                            callback.onResult(packageResultData(callBackId, 1, res));
                        } else {
                            // The copy's boolean result alone decides the status. A failed copy
                            // returns status 1 without an errMsg.
                            if (FileUtil.copyFile(srcFile.getAbsolutePath(),destFile.getAbsolutePath())) {
                                callback.onResult(packageResultData(callBackId, 0, null));
                            } else {
                                callback.onResult(packageResultData(callBackId, 1, null));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Lists the files under the store root and ignores the request data entirely. Each FileInfo is
    // serialised with Gson, parsed back into a JSONObject so its filePath can be rewritten, and
    // collected into a "fileList" array. An empty store yields an empty array with status 0.
    public final void getSavedFileList(String callBackId, String data, IApiCallback callback) {
        // The store root is passed both as the directory to list and as the base for the reported
        // paths.
        List<FileUtil.FileInfo> fileList = FileUtil.listFileInfos(new File(storePath), storePath);
        JSONObject res = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            if (fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    // Round-tripping through Gson text turns each FileInfo into an editable
                    // JSONObject. A new Gson instance is created for every element.
                    String text = new Gson().toJson(fileList.get(i));
                    JSONObject object = new JSONObject(text);
                    object.put("filePath", String.format("%s%s", "wdfile://", object.getString("filePath")));
                    array.put(object);
                }
            }
            res.put("fileList", array);

            callback.onResult(packageResultData(callBackId, 0, res));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Returns only the size of an existing path, under the key "size". No digest or timestamp is
    // produced.
    public final void getFileInfo(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();

        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                res.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File file = config.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    res.put("errMsg", String.format("fail file not exit %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // The size comes from FileUtil.getFileSize on the real path. Directories are
                    // not rejected first, so what a directory reports is whatever that helper
                    // returns.
                    res.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                    callback.onResult(packageResultData(callBackId, 0, res));
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Creates a directory. An existing path of any kind is an error, and without "recursive" the
    // parent must already exist. Creation itself always goes through FileUtil.makeDirs, so the
    // recursive flag only changes which pre-checks run.
    public final void mkdir(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String dirPath = obj.optString("dirPath");
            boolean recursive = obj.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                res.put("errMsg", String.format("dirPath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File dirFile = config.resolveRealFile(mContext, dirPath);
                // Checked before the parent test, so requesting an existing directory fails with
                // "already exists" even when recursive is true.
                if (dirFile.exists()) {
                    res.put("errMsg", String.format("fail file already exists %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    final File parentFile = dirFile.getParentFile();
                    // The error names only the parent's last path component, not the full path.
                    // For "a/b/c" with "a/b" missing it reports "b".
                    if (!recursive && !parentFile.exists()) {
                        res.put("errMsg", String.format("fail no such file or directory %s", parentFile.getName()));
                        callback.onResult(packageResultData(callBackId, 1, res));
                    } else {
                        // Writability is tested only when the parent exists. In the recursive case
                        // with a missing parent, permission problems surface only as a false
                        // return from makeDirs.
                        if (parentFile.exists() && !parentFile.canWrite()) {
                            res.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                            callback.onResult(packageResultData(callBackId, 1, res));
                        } else {
                            // The status follows makeDirs' return value. A false return gives
                            // status 1 with no errMsg.
                            if (FileUtil.makeDirs(dirFile)) {
                                callback.onResult(packageResultData(callBackId, 0, null));
                            } else {
                                callback.onResult(packageResultData(callBackId, 1, null));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Deletes a saved file that exists at the resolved path. The only failure reported to the
    // caller is a missing path or malformed request.
    public final void removeSavedFile(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();

        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");
            final File file;
            if (TextUtils.isEmpty(filePath)) {
                res.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                file = config.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    res.put("errMsg", String.format("fail no such file %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // The return value of deleteFile is not consulted, so once the file existed
                    // the reply is status 0 regardless of whether deletion succeeded.
                    FileUtil.deleteFile(file.getAbsolutePath());
                    callback.onResult(packageResultData(callBackId, 0, null));
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Reads a whole file and returns its contents under "data". The bytes are rendered as base64
    // or hex when asked, decoded with a named charset, or returned as base64 flagged by "base64":
    // true when no encoding is given.
    public final void readFile(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");
            // No default here: a missing encoding leaves an empty string, which selects the
            // flagged-base64 branch below.
            String encoding = obj.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                res.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File file = config.resolveRealFile(mContext, filePath);

                if (!file.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!file.canRead()) {
                    res.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // Same whitelist and normalisation as in the write paths. Here "binary"
                    // becomes "ascii", so a binary read decodes through the ASCII charset rather
                    // than returning raw bytes.
                    if (!TextUtils.isEmpty(encoding)) {
                        if (encoding.equalsIgnoreCase("ascii") ||
                                encoding.equalsIgnoreCase("base64") ||
                                encoding.equalsIgnoreCase("binary") ||
                                encoding.equalsIgnoreCase("hex") ||
                                encoding.equalsIgnoreCase("ucs2") ||
                                encoding.equalsIgnoreCase("ucs-2") ||
                                encoding.equalsIgnoreCase("utf16le") ||
                                encoding.equalsIgnoreCase("utf-16le") ||
                                encoding.equalsIgnoreCase("utf-8") ||
                                encoding.equalsIgnoreCase("utf8") ||
                                encoding.equalsIgnoreCase("latin1")) {
                            if (encoding.equalsIgnoreCase("ucs2") ||
                                    encoding.equalsIgnoreCase("ucs-2") ||
                                    encoding.equalsIgnoreCase("utf16le")) {
                                encoding = "utf-16le";
                            } else if (encoding.equalsIgnoreCase("binary")) {
                                encoding = "ascii";
                            }
                        } else {
                            res.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            callback.onResult(packageResultData(callBackId, 1, res));
                            return;
                        }
                    }

                    // The whole file is loaded into memory at once, so very large files are read
                    // in a single allocation.
                    byte[] rawData = FileUtil.readBytes(file);
                    String text = null;
                    // A null byte array leaves text null, which is turned into a status-1 reply
                    // below.
                    if (rawData != null) {
                        if ("base64".equalsIgnoreCase(encoding)) {
                            text = Base64.encodeToString(rawData, Base64.NO_WRAP);
                        } else if ("hex".equalsIgnoreCase(encoding)) {
                            text = StringUtil.toHex(rawData);
                        } else if (!TextUtils.isEmpty(encoding)) {
                            text = new String(rawData, encoding);
                        } else {
                            // The "base64" flag tells the caller the data is encoded, because no
                            // encoding was requested. With an explicit "base64" encoding the flag
                            // is not set.
                            text = Base64.encodeToString(rawData, Base64.NO_WRAP);
                            res.put("base64", true);
                        }
                    }

                    // Covers the case where readBytes returned null. The reply then has no errMsg.
                    if (text == null) {
                        callback.onResult(packageResultData(callBackId, 1, null));
                        return;
                    }

                    res.put("data", text);

                    callback.onResult(packageResultData(callBackId, 0, res));
                }
            }
        } catch (Exception e) {
            // Catches every Exception, not just JSONException, so charset and other runtime
            // failures during the read also produce status 1 with a null payload.
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    public final void readdir(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String dirPath = obj.optString("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
                res.put("errMsg", String.format("dirPath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File dirFile = config.resolveRealFile(mContext, dirPath);
                if (!dirFile.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!dirFile.isDirectory()) {
                    res.put("errMsg", String.format("fail not a directory %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!dirFile.canRead()) {
                    res.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // Paths are made relative to the store root, not to the listed directory.
                    // Listing "sub" therefore yields entries like "sub/x.txt" rather than "x.txt";
                    // whether nested levels are included depends on FileUtil.listRelativePaths.
                    List<String> pathList = FileUtil.listRelativePaths(dirFile, storePath);
                    List<String> appendList = new ArrayList<>();
                    for (String path : pathList) {
                        // Each relative path gets the same virtual prefix that getSavedFileList
                        // uses, so entries can be passed back into the other handlers.
                        appendList.add(String.format("%s%s", "wdfile://", path));
                    }
                    res.put("files", new JSONArray(appendList));
                    callback.onResult(packageResultData(callBackId, 0, res));
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Moves oldPath to newPath. The source must exist and be writable, and the destination's
    // parent must exist and be writable. Missing-path errors are checked before permission errors.
    public final void rename(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String oldPath = obj.optString("oldPath");
            String newPath = obj.optString("newPath");
            if (TextUtils.isEmpty(oldPath)) {
                res.put("errMsg", String.format("oldPath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else if (TextUtils.isEmpty(newPath)) {
                res.put("errMsg", String.format("newPath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File oldFile = config.resolveRealFile(mContext, oldPath);
                final File newFile = config.resolveRealFile(mContext, newPath);
                // Only the destination's parent is examined. An existing file at newPath is not
                // rejected and is handed to moveFile.
                final File parentFile = newFile.getParentFile();
                // One message covers both a missing source and a missing destination directory, so
                // the caller cannot tell which one failed.
                if (!oldFile.exists() || !parentFile.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory, rename %s -> %s", oldPath, newPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!oldFile.canWrite() || !parentFile.canWrite()) {
                    res.put("errMsg", String.format("fail permission denied, rename %s -> %s", oldPath, newPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // moveFile's result is not checked, so passing the checks above always yields
                    // status 0.
                    FileUtil.moveFile(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                    callback.onResult(packageResultData(callBackId, 0, null));
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Removes a directory. A missing path or a regular file both report "no such file or
    // directory". Without "recursive", a non-empty directory is refused; with it, deleteDir is
    // told to delete recursively.
    public final void rmdir(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String dirPath = obj.optString("dirPath");
            boolean recursive = obj.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                res.put("errMsg", String.format("dirPath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File dirFile = config.resolveRealFile(mContext, dirPath);
                // isFile rules out regular files up front, so unlink is the only handler here that
                // removes a single file by path.
                if (!dirFile.exists() || dirFile.isFile()) {
                    res.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!dirFile.canWrite()) {
                    res.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!recursive && dirFile.list() != null && dirFile.list().length > 0) {
                    res.put("errMsg", String.format("fail directory not empty %s", dirPath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // deleteDir's outcome is not inspected, so the reply is status 0 once the
                    // checks pass.
                    FileUtil.deleteDir(dirFile, recursive);
                    callback.onResult(packageResultData(callBackId, 0, null));
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Moves a temporary file to a saved location. The destination defaults to the temp file's own
    // name when filePath is absent. The destination's parent must exist and be writable; nothing
    // checks whether the destination itself already exists.
    public final void saveFile(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();

        try {
            JSONObject obj = new JSONObject(data);
            String tempFilePath = obj.optString("tempFilePath");
            String filePath = obj.optString("filePath");
            if (TextUtils.isEmpty(tempFilePath)) {
                res.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                File tempFile = config.resolveRealFile(mContext, tempFilePath);
                if (!tempFile.exists()) {
                    res.put("errMsg", String.format("fail tempFilePath file not exist"));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    // Only the last name component of the temp file is kept, for example
                    // ".../tmp/abc.png" gives "abc.png", which is then resolved like any other
                    // request path.
                    String saveTo = tempFile.getName();
                    if (!TextUtils.isEmpty(filePath)) {
                        saveTo = filePath;
                    }
                    // Either the caller's path or the bare file name goes through resolveRealFile,
                    // so where a bare name ends up is decided by the config.
                    File saveFile = config.resolveRealFile(mContext, saveTo);

                    File parentFile = saveFile.getParentFile();
                    if (!parentFile.exists()) {
                        res.put("errMsg", String.format("fail no such file or directory %s", parentFile.getAbsolutePath()));
                        callback.onResult(packageResultData(callBackId, 1, res));
                    } else {
                        if (!parentFile.canWrite()) {
                            res.put("errMsg", String.format("fail permission denied, open %s", parentFile.getAbsolutePath()));
                            callback.onResult(packageResultData(callBackId, 1, res));
                        } else {
                            // A move rather than a copy, so the temp file is gone afterwards.
                            // moveFile's return is not checked and the reply is status 0.
                            FileUtil.moveFile(tempFile.getAbsolutePath(), saveFile.getAbsolutePath());
                            callback.onResult(packageResultData(callBackId, 0, null));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Returns metadata for a path. For a file or a non-recursive directory it returns one stats
    // object; for a recursive directory it returns a map keyed by each entry's path relative to
    // that directory. The mode field is a fixed constant that differs between directories and
    // files. Access time is filled from the modification time because java.io.File exposes no
    // access time.
    public final void stat(final String callBackId, final String data, final IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            // Pre-filled with zeros and attached before parsing, so every error reply, including
            // the JSON-failure path, still carries a stats object with zero fields.
            JSONObject stats = new JSONObject();
            stats.put("mode", 0);
            stats.put("size", 0);
            stats.put("dev", 0);
            stats.put("lastAccessedTime", 0);
            stats.put("lastModifiedTime", 0);
            res.put("stats", stats);

            JSONObject obj = new JSONObject(data);
            String path = obj.optString("path");
            // "recursive" matters only for directories; for a regular file it is ignored.
            boolean recursive = obj.optBoolean("recursive", false);
            if (TextUtils.isEmpty(path)) {
                res.put("errMsg", String.format("path is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                File file = config.resolveRealFile(mContext, path);
                if (!file.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory %s", path));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!file.canRead()) {
                    res.put("errMsg", String.format("fail permission denied, open %s", path));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    if (file.isDirectory()) {
                        // The placeholder stats object is replaced by a map whose keys are
                        // relative paths and whose values are per-entry stat objects.
                        if (recursive) {
                            JSONObject subStates = new JSONObject();
                            res.put("stats", subStates);
                            // The directory itself is used as the base, so keys are relative to
                            // the requested directory, unlike readdir, which uses the store root.
                            List<String> files = FileUtil.listRelativePaths(file, file.getAbsolutePath());
                            for (String f : files) {
                                JSONObject subStat = new JSONObject();
                                // Rebuilds each entry's real File by joining the relative key onto
                                // the directory, which is why the base passed above must be this
                                // same directory.
                                File subFile = new File(file, f);
                                if (subFile.isDirectory()) {
                                    subStat.put("mode", 262144);
                                    subStat.put("size", 0);
                                } else {
                                    subStat.put("mode", 1048576);
                                    subStat.put("size", FileUtil.getFileSize(subFile.getAbsolutePath()));
                                }
                                subStat.put("dev", 0);
                                // File.lastModified is in milliseconds; dividing by 1000 gives
                                // whole seconds, for example 12345678 ms becomes 12345. A file
                                // whose time cannot be read reports 0.
                                subStat.put("lastAccessedTime", subFile.lastModified() / 1000);
                                subStat.put("lastModifiedTime", subFile.lastModified() / 1000);

                                subStates.put(f, subStat);
                            }
                        } else {
                            // Fills the pre-created stats object in place; it is already attached
                            // to res, so no further put is needed.
                            stats.put("mode", 262144);
                            stats.put("size", 0);
                            stats.put("dev", 0);
                            stats.put("lastAccessedTime", file.lastModified() / 1000);
                            stats.put("lastModifiedTime", file.lastModified() / 1000);
                        }
                    } else {
                        // Regular files report their size through FileUtil.getFileSize, whereas
                        // directories always report size 0.
                        stats.put("mode", 1048576);
                        stats.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                        stats.put("dev", 0);
                        stats.put("lastAccessedTime", file.lastModified() / 1000);
                        stats.put("lastModifiedTime", file.lastModified() / 1000);
                    }
                    callback.onResult(packageResultData(callBackId, 0, res));
                }
            }
        } catch (JSONException e) {
            // Unlike the other handlers, the JSON-failure reply carries res, which holds the
            // zeroed placeholder stats.
            callback.onResult(packageResultData(callBackId, 1, res));
            e.printStackTrace();
        }
    }


    // Deletes a single regular file. Directories are refused with "operation not permitted", and a
    // non-writable file is refused with "permission denied".
    public final void unlink(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");

            if (TextUtils.isEmpty(filePath)) {
                res.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                File file = config.resolveRealFile(mContext, filePath);
                if (!file.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (file.isDirectory()) {
                    res.put("errMsg", String.format("fail operation not permitted, unlink %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!file.canWrite()) {
                    res.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (file.delete()) {
                    callback.onResult(packageResultData(callBackId, 0, null));
                } else {
                    callback.onResult(packageResultData(callBackId, 1, null));
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }


    // Extracts a zip archive into a target directory. Both paths are required, the archive must
    // exist and the target must be writable. File.canWrite is false for a path that does not
    // exist, so a missing target is reported as permission denied.
    public final void unzip(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String zipFilePath = obj.optString("zipFilePath");
            String targetPath = obj.optString("targetPath");
            if (TextUtils.isEmpty(zipFilePath)) {
                res.put("errMsg", String.format("zipFilePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else if (TextUtils.isEmpty(targetPath)) {
                res.put("errMsg", String.format("targetPath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                File zipFile = config.resolveRealFile(mContext, zipFilePath);
                if (!zipFile.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory, unzip %s", zipFilePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    File unzipDir = config.resolveRealFile(mContext, targetPath);
                    if (!unzipDir.canWrite()) {
                        res.put("errMsg", String.format("fail permission denied, unzip %s", targetPath));
                        callback.onResult(packageResultData(callBackId, 1, res));
                    } else {
                        // The status follows ZipUtil.unzip's boolean result; failures give status
                        // 1 without an errMsg.
                        if (ZipUtil.unzip(zipFile.getAbsolutePath(), unzipDir.getAbsolutePath())) {
                            callback.onResult(packageResultData(callBackId, 0, null));
                        } else {
                            callback.onResult(packageResultData(callBackId, 1, null));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    // Writes text or decoded binary data to a file, replacing its contents. Unlike appendFile, the
    // file need not exist: only its parent must be an existing, writable directory, and an
    // existing file must itself be writable.
    public final void writeFile(String callBackId, String data, IApiCallback callback) {
        JSONObject res = new JSONObject();

        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");
            String writeData = obj.optString("data");
            // No default encoding: an empty value skips the whitelist and is passed unchanged to
            // FileUtil.writeString, whose handling of an empty charset name decides the result.
            String encoding = obj.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                res.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else if (TextUtils.isEmpty(writeData)) {
                res.put("errMsg", String.format("data is not set"));
                callback.onResult(packageResultData(callBackId, 1, res));
            } else {
                final File file = config.resolveRealFile(mContext, filePath);
                final File parentFile = file.getParentFile();
                // Existence of the parent is checked before its type, so a missing parent gives
                // "no such file or directory" rather than the directory-related message.
                if (!parentFile.exists()) {
                    res.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!parentFile.isDirectory()) {
                    res.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else if (!parentFile.canWrite() || (file.exists() && !file.canWrite())) {
                    res.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(callBackId, 1, res));
                } else {
                    if (!TextUtils.isEmpty(encoding)) {
                        if (encoding.equalsIgnoreCase("ascii") ||
                                encoding.equalsIgnoreCase("base64") ||
                                encoding.equalsIgnoreCase("binary") ||
                                encoding.equalsIgnoreCase("hex") ||
                                encoding.equalsIgnoreCase("ucs2") ||
                                encoding.equalsIgnoreCase("ucs-2") ||
                                encoding.equalsIgnoreCase("utf16le") ||
                                encoding.equalsIgnoreCase("utf-16le") ||
                                encoding.equalsIgnoreCase("utf-8") ||
                                encoding.equalsIgnoreCase("utf8") ||
                                encoding.equalsIgnoreCase("latin1")) {
                            if (encoding.equalsIgnoreCase("ucs2") ||
                                    encoding.equalsIgnoreCase("ucs-2") ||
                                    encoding.equalsIgnoreCase("utf16le")) {
                                encoding = "utf-16le";
                            } else if (encoding.equalsIgnoreCase("binary")) {
                                encoding = "ascii";
                            }
                        } else {
                            res.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            callback.onResult(packageResultData(callBackId, 1, res));
                            return;
                        }
                    }

                    // Same decoding as appendFile: base64 and hex are turned into bytes and
                    // carried as an ISO-8859-1 string so they are written back byte for byte;
                    // other encodings write the text directly.
                    byte[] rawData = null;
                    if ("base64".equalsIgnoreCase(encoding)) {
                        rawData = Base64.decode(writeData, Base64.NO_WRAP);
                    } else if ("hex".equalsIgnoreCase(encoding)) {
                        rawData = StringUtil.fromHex(writeData);
                    }

                    if (rawData != null) {
                        try {
                            writeData = new String(rawData, "iso-8859-1");
                            encoding = "iso-8859-1";
                        } catch (UnsupportedEncodingException e) {
                            res.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                            callback.onResult(packageResultData(callBackId, 1, res));
                            return;
                        }
                    }

                    // The final false argument selects overwrite instead of append; otherwise this
                    // is the same writer call used by appendFile.
                    if (FileUtil.writeString(file.getAbsolutePath(), writeData, encoding, false)) {
                        callback.onResult(packageResultData(callBackId, 0, null));
                    } else {
                        callback.onResult(packageResultData(callBackId, 1, null));
                    }
                }
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }
    /** 将文件路径解析成URL **/
    public final void resolveUrl(String callBackId, String data, IApiCallback callback) {
        // Unlike the other handlers, no file-system check is made: the path does not need to
        // exist, and the reply under "url" is whatever resolveRealPathUrl returns.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            String filePath = obj.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                jsonObject.put("errMsg", String.format("filePath is not set"));
                callback.onResult(packageResultData(callBackId, 1, jsonObject));
            } else {
                String url = config.resolveRealPathUrl(mContext, filePath);
                jsonObject.put("url", url);
                callback.onResult(packageResultData(callBackId, 0, jsonObject));
            }
        } catch (JSONException e) {
            // Only a malformed request reaches this catch; the reply has status 1 and no url or
            // errMsg.
            callback.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }
}
