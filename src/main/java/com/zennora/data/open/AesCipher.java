package com.zennora.data.open;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with the MD5 digests of the configured key and IV strings as key and IV, so any
 * string serves; null on failure.
 */
public final class AesCipher {

    public static byte[] encrypt(byte[] data, String key, String iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, String key, String iv) {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            cipher.init(mode, new SecretKeySpec(md5.digest(key.getBytes("UTF-8")), "AES"), new IvParameterSpec(md5.digest(iv.getBytes("UTF-8"))));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.e(e);
            return null;
        }
    }
}
