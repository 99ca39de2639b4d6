package com.vallavan.lib.leto.utils;

public class StringUtil {

    public static byte[] fromHex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Whether the text looks URL-encoded already (holds a %XX escape). */
    public static boolean maybeURLEncoded(String text) {
        return text != null && text.matches("(?s).*%[0-9a-fA-F]{2}.*");
    }
}
