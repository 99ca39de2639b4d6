/*
 * Fires a tracking request for an ad dot URL. The URL is always logged, and null or empty URLs
 * stop there. A non-empty URL is sent as an asynchronous GET whose outcome goes to AdDotCallback
 * with the given listener.
 */
package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.OkHttpUtil;

import okhttp3.Request;

public final class AdDotReporter {
    public static void reportDot(String dotUrl, AdViewEventListener eventListener) {
        LetoLog.debug("DotManager", "Ad Dot Url: " + dotUrl);
        if (TextUtils.isEmpty(dotUrl)) {
            return;
        }
        try {
            OkHttpUtil.enqueue(new Request.Builder().get().url(dotUrl).build(), new AdDotCallback(eventListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
