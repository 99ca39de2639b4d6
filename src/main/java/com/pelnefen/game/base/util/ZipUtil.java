package com.pelnefen.game.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /** Unpacks a zip file into a directory; false on any error. */
    public static boolean unzip(String zipPath, String targetDir) {
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            String base = new File(targetDir).getCanonicalPath();
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(targetDir, entry.getName());
                String path = file.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) return false;
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = zip.read(buffer)) > 0; ) out.write(buffer, 0, n);
                } finally {
                    IOUtil.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(zip);
        }
    }
}
