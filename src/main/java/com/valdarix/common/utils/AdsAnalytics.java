package com.valdarix.common.utils;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;

/**
 * Ad funnel events sent through the SDK's statistics: every request to show ("all"), the ones
 * allowed to show ("select") and the ones shown ("show"), labelled with the game name.
 */
public class AdsAnalytics {

    public enum ADSTYPE {
        INSERT
    }

    public static void EventAdsAnalyticsAll(Context ctx, ADSTYPE type, String gameName) {
        onEvent(ctx, type, "all", gameName);
    }

    public static void EventAdsAnalyticsSelect(Context ctx, ADSTYPE type, String gameName) {
        onEvent(ctx, type, "select", gameName);
    }

    public static void EventAdsAnalyticsShow(Context ctx, ADSTYPE type, String gameName) {
        onEvent(ctx, type, "show", gameName);
    }

    private static void onEvent(Context ctx, ADSTYPE type, String step, String gameName) {
        String event = "ads_" + type.name().toLowerCase() + "_" + step;
        if (ctx == null) {
            BaseActivityHelper.onEvent(event, gameName);
        } else {
            BaseActivityHelper.onEvent(ctx, event, gameName);
        }
    }
}
