package com.pelnefen.game.base.util;

import android.webkit.MimeTypeMap;

public final class UrlUtil {

    /** "png" for "http://host/a.png?x=1", "" without one. */
    public static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }
}
