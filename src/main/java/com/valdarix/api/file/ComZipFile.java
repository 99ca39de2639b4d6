/*
 * Unpacks zip streams into local storage, and copies, deletes and reads back the results.
 * unPackZipFile writes a stream to a zip under the root from getZipPatch. decompressionZip then
 * extracts only its png and jpg entries into a per-name folder from getDocumentPath. Both roots
 * sit under FileUtils.getLocatDirPath, and isRead selects the backup pair instead of the save
 * pair. CopyFilePath clears a target with deleteFile and refills it with copyFolder, and
 * getImageFromFilePath decodes a stored image.
 */
package com.valdarix.api.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.valdarix.api.utils.FileUtils;
import com.valdarix.api.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 图片本地管理类
 * <p/>
 * 获取，写入，删除
 */
public class ComZipFile {
    private static String TAG = "ComZipUtil";
    /**
     * Folder names under the local root: the save pair is used when isRead is false, the backup
     * pair when it is true.
     */
    private static String API_SAVA_ZIP = "api_save_zip";
    private static String API_SAVA_DOCUMENT = "api_save_document";
    private static String API_BACKUP_ZIP = "api_backup_zip";
    private static String API_BACKUP_DOCUMENT = "api_backup_document";

    /**
     * @param fileName 存储zip的目录名称
     * @param isRead   是否使用备份目录
     * @param is
     * @return
     */
    public static boolean unPackZipFile(String fileName, boolean isRead, InputStream is) {
        // Example: fileName ban_en, isRead false and root /data/x save the stream as
        // /data/x/api_save_zip/ban_en.zip and extract it into /data/x/api_save_document/ban_en.
        // The result is false when the root is empty or an IOException is thrown, and true
        // otherwise.
        boolean success = false;
        try {
            String zipPatch = getZipPatch(isRead);
            if (!TextUtils.isEmpty(zipPatch)) {
                File Dir0 = new File(zipPatch);
                if (!Dir0.exists()) {
                    Dir0.mkdirs();
                }
                File f = new File(zipPatch + fileName + ComAssetsFile._ZIP);
                f.createNewFile();
                // This consumes and closes the caller's stream, because closing the wrapping
                // BufferedInputStream also closes the stream it wraps.
                writeStreamToFile(is, f);

                String documentPath = getDocumentPath(fileName, isRead);
                File Dir = new File(documentPath);
                if (!Dir.exists()) {
                    Dir.mkdirs();
                }

                decompressionZip(zipPatch + fileName + ComAssetsFile._ZIP, documentPath);
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.LogD(TAG, "zipPath e: " + e.getMessage());
        }

        return success;
    }

    /**
     * 将一个文件流写入到指定文件
     *
     * @param src
     * @param target
     * @throws IOException
     */
    public static void writeStreamToFile(InputStream src, File target) throws IOException {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(src);
            fos = new FileOutputStream(target);
            bos = new BufferedOutputStream(fos);

            int read = -1;
            byte[] buffer = new byte[5 * 1024];

            while ((read = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            bos.flush();
        } finally {
            if (bis != null)
                bis.close();
            if (bos != null)
                bos.close();
            if (fos != null)
                fos.close();
        }

    }

    /**
     * 解压 zip 文件, 只取出其中的png/jpg图片
     *
     * @param zipFilePath
     * @param target
     * @throws IOException
     */
    public static void decompressionZip(String zipFilePath, String target) throws IOException {
        ZipInputStream zipInput = new ZipInputStream(new FileInputStream(zipFilePath));
        // getNextEntry skips any unread data of the previous entry, so entries that are not images
        // need no draining.
        for (ZipEntry zipEntry = zipInput.getNextEntry(); zipEntry != null; zipEntry = zipInput.getNextEntry()) {
            String name = zipEntry.getName();
            if (!zipEntry.isDirectory()) {
                // Folders inside the zip are flattened: a/b/c.png is saved as target/c.png, and if
                // two entries share the same last name, the later one overwrites the earlier.
                String[] split = name.split("/");
                if (split != null && split.length >= 1) {
                    String save = split[split.length - 1];
                    // The suffix test is case-sensitive, so .PNG and .jpeg entries are skipped.
                    if (save.endsWith(".png") || save.endsWith(".jpg")) {
                        String realSave = target + File.separator + save;
                        File f = new File(realSave);
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        int read = -1;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // each loop copies exactly one entry.
                        while ((read = zipInput.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                        fos.close();
                    }
                }
            }
        }
        zipInput.close();
    }

    /**
     * 字节数组写入本地
     *
     * @param bs
     * @param bytePath
     * @param urlCache
     * @throws IOException
     */
    public static void writeBytes(byte[] bs, String bytePath, String urlCache) throws IOException {
        File f = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // bytePath is joined to urlCache with no separator, so it must end with one, e.g. /cache/
        // plus a.png gives /cache/a.png; mkdir creates only the last level, so the parent must
        // already exist.
        File dirFile = new File(bytePath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        f = new File(bytePath + urlCache);
        f.createNewFile();
        try {
            fos = new FileOutputStream(f);
            bos = new BufferedOutputStream(fos);
            bos.write(bs);
        } finally {
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    // 获取ZIP存放根目录
    public static String getZipPatch(boolean isRead) {
        // Returns null when the local root is empty; otherwise the path always ends with a
        // separator, so a file name can be appended directly. Both /data/x and /data/x/ give
        // /data/x/api_save_zip/.
        String zipPath = null;
        String localPath = FileUtils.getLocatDirPath();
        if (!TextUtils.isEmpty(localPath)) {
            String locat = API_SAVA_ZIP;
            if (isRead) {//备份目录
                locat = API_BACKUP_ZIP;
            }
            if (localPath.endsWith(File.separator)) {
                zipPath = localPath + locat + File.separator;
            } else {
                zipPath = localPath + File.separator + locat + File.separator;
            }
        }
        return zipPath;
    }

    public static String getDocumentPath(String fileName, boolean isRead) {
        String localPath = FileUtils.getLocatDirPath();
        // Uses the same separator handling as getZipPatch, but without the empty check and with no
        // trailing separator: /data/x and ban_en with isRead true give
        // /data/x/api_backup_document/ban_en.
        String documentPath = null;
        if (localPath.endsWith(File.separator)) {
            String locat = API_SAVA_DOCUMENT;
            if (isRead) {
                locat = API_BACKUP_DOCUMENT;
            }
            documentPath = localPath + locat + File.separator + fileName;
        } else {
            String locat = API_SAVA_DOCUMENT;
            if (isRead) {
                locat = API_BACKUP_DOCUMENT;
            }
            documentPath = localPath + File.separator + locat + File.separator + fileName;
        }
        return documentPath;
    }

    /**
     * 从本地读取图片
     *
     * @param fileName
     * @param rootPatch
     * @return
     */
    public static Bitmap getImageFromFilePath(String fileName, String rootPatch) {
        // Returns null when the file is missing, and BitmapFactory.decodeFile also returns null
        // when the file cannot be decoded.
        Bitmap bitmap = null;
        String docVersionPath = rootPatch + File.separator + fileName;
        File fo = new File(docVersionPath);
        if (!fo.exists()) {
            Logger.LogD("getImageFromFilePath", "exists fail : ");
        } else {
            // 读取
            bitmap = BitmapFactory.decodeFile(docVersionPath);
        }
        return bitmap;
    }


    /**
     * 将备份文件夹中内容复制到path目录下
     *
     * @param backupPath
     * @param path
     * @return
     */
    public static boolean CopyFilePath(String backupPath, String path) {
        Logger.LogD("CopyFilePath", " backupPath : " + backupPath);
        Logger.LogD("CopyFilePath", " path : " + path);
        // Clearing path first means the result holds only what is in backupPath now, plus whatever
        // deleteFile leaves behind; the result is copyFolder's.
        File File = new File(path);
        deleteFile(File);
        return copyFolder(backupPath, path);
    }

    /**
     * 递归删除文件或目录, 空目录保留
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // An empty directory returns early and is kept, while a non-empty one is deleted after its
        // children. File.delete fails on a directory that still holds entries, such as a kept
        // empty subdirectory, and that failure is not reported.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length < 1) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 复制文件夹
     *
     * @param oldPath 原文件路径如：validate/data
     * @param newPath 复制后路径如：validate/backupdata
     * @return
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            // The destination is created together with any missing parents; if that fails, nothing
            // is copied.
            File newfile = new File(newPath);
            if (!newfile.exists()) {
                if (!newfile.mkdirs()) {
                    Logger.LogD("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }

            File oldfile = new File(oldPath);
            // list returns null when oldPath is not a readable directory, and the loop then throws
            // NullPointerException, which the catch turns into false.
            String[] files = oldfile.list();
            File temp;
            for (String file : files) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file);
                } else {
                    temp = new File(oldPath + File.separator + file);
                }

                // Subdirectories recurse with / joins. Files copied before a false return stay in
                // the destination.
                if (temp.isDirectory()) {   // 如果是子文件夹
                    copyFolder(oldPath + "/" + file, newPath + "/" + file);
                } else if (!temp.exists()) {
                    Logger.LogD("--Method--", "copyFolder:  oldFile not exist.");
                    return false;
                } else if (!temp.isFile()) {
                    Logger.LogD("--Method--", "copyFolder:  oldFile not file.");
                    return false;
                } else if (!temp.canRead()) {
                    Logger.LogD("--Method--", "copyFolder:  oldFile cannot read.");
                    return false;
                } else {
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + (temp.getName()));
                    byte[] buffer = new byte[1024];
                    int byteread;
                    while ((byteread = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteread);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
