package com.elbebex.taichi.crypto;

import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.log.AppLog;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 cipher of the packet bodies. The key is the MD5 of the app secret and the IV the
 * MD5 of the app key given at init. Returns null on any failure.
 */
public class ByteCipher {
    public static byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(md5(TaichiApp.appSecret), "AES"),
                    new IvParameterSpec(md5(TaichiApp.appKey)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            AppLog.e(e);
            return null;
        }
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    }
}
