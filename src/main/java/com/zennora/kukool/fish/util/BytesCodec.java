package com.zennora.kukool.fish.util;

import android.util.Base64;

/**
 * Text form of the encrypted reports; the flags are android.util.Base64's (8 = URL_SAFE).
 */
public class BytesCodec {

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
