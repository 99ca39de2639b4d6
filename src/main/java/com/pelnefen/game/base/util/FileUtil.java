package com.pelnefen.game.base.util;

import android.text.TextUtils;

import com.vallavan.lib.leto.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the mini-game file system. Paths given here are real paths.
 */
public final class FileUtil {

    public static final class FileInfo {
        /** Relative to the listed base directory. */
        public String filePath;
        public long size;
        public long createTime;
    }

    /** An empty encoding writes UTF-8. */
    public static boolean writeString(String path, String data, String encoding, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path, append),
                    TextUtils.isEmpty(encoding) ? Charset.forName("utf-8") : Charset.forName(encoding));
            writer.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeQuietly(writer);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(in, out);
        }
    }

    public static boolean moveFile(String srcPath, String destPath) {
        return new File(srcPath).renameTo(new File(destPath)) || (copyFile(srcPath, destPath) && new File(srcPath).delete());
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean deleteDir(File dir, boolean recursive) {
        File[] children = dir.listFiles();
        if (recursive && children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child, true);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean makeDirs(File dir) {
        return dir.mkdirs();
    }

    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    private static String relative(File file, String base) {
        String path = file.getAbsolutePath();
        String prefix = new File(base).getAbsolutePath() + File.separator;
        return path.startsWith(prefix) ? path.substring(prefix.length()) : file.getName();
    }

    /** Every file under dir, with its path relative to base. */
    public static List<FileInfo> listFileInfos(File dir, String base) {
        List<FileInfo> infos = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    infos.addAll(listFileInfos(child, base));
                } else {
                    FileInfo info = new FileInfo();
                    info.filePath = relative(child, base);
                    info.size = child.length();
                    info.createTime = child.lastModified() / 1000;
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    /** Every file and directory under dir, with its path relative to base. */
    public static List<String> listRelativePaths(File dir, String base) {
        List<String> paths = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                paths.add(relative(child, base));
                if (child.isDirectory()) {
                    paths.addAll(listRelativePaths(child, base));
                }
            }
        }
        return paths;
    }

    private static String digest(File file, String algorithm) {
        byte[] data = readBytes(file);
        if (data == null) {
            return "";
        }
        try {
            return StringUtil.toHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileMd5(File file) {
        return digest(file, "MD5");
    }

    /** The SHA-1 digest of the file at path. */
    public static String getPathDigest(String path) {
        return digest(new File(path), "SHA-1");
    }

    /** ".png" for "a/b.png", "" without an extension. */
    public static String getSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
