package com.pelnefen.game.base.util;

import android.util.Base64;

public final class BytesCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
