package com.zennora.open.udid;

import java.security.MessageDigest;

public final class FileNameUtils {

    /**
     * The MD5 of the package name in hex, so the SD card folder does not list the apps by name.
     */
    public static String getFileName(String packageName) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(packageName.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (Exception e) {
            return packageName;
        }
    }
}
