package com.zennora.open.udid;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 on UTF-8 text with the MD5 digests of the key and IV strings, Base64 (no wrap) on
 * the wire; null on any failure.
 */
final class AesCipher {

    static String encrypt(String text, String key, String iv) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Throwable e) {
            Logger2.sink.report(e);
            return null;
        }
    }

    static String decrypt(String text, String key, String iv) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Throwable e) {
            Logger2.sink.report(e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        cipher.init(mode, new SecretKeySpec(md5.digest(key.getBytes("UTF-8")), "AES"), new IvParameterSpec(md5.digest(iv.getBytes("UTF-8"))));
        return cipher;
    }
}
