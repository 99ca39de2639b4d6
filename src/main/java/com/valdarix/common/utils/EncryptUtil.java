package com.valdarix.common.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * The SDK's wire encodings and digests. DBT_EasyEncrypt is URL-safe Base64 of the UTF-8 text;
 * DBT_DynamicEncrypt picks a fresh key byte per call, XORs the text with it and writes the key as
 * two hex digits before the URL-safe Base64 of the result.
 */
public class EncryptUtil {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final Random random = new Random();

    public static String DBT_EasyEncrypt(String text) {
        return Base64.encodeToString(utf8(text), FLAGS);
    }

    public static String DBT_DynamicEncrypt(String text) {
        int key = 1 + random.nextInt(255);
        byte[] data = utf8(text);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
        return String.format("%02x", key) + Base64.encodeToString(data, FLAGS);
    }

    /** Lower-case hex MD5. */
    public static String getMd5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5String(String text) {
        return getMd5(utf8(text));
    }

    public static String getFileMD5String(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(md.digest());
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
