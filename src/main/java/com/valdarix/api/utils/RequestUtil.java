package com.valdarix.api.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** URLs of the self-served ad server and the device parameters they carry. */
public class RequestUtil {
    private static final String AD_URL = "http://adapi.example/dbtApi/ad.do";
    private static final String CONFIG_URL = "http://adapi.example/dbtApi/config.do";
    /** The DBT track prefix, as TrackUtils holds it. */
    private static final String TRACK_URL = "==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa";
    private final Map<String, String> params = new LinkedHashMap<>();

    public void initParams(Context ctx) {
        params.put("pkg", ctx.getPackageName());
        params.put("ver", UserApp.getVersionName(ctx));
        params.put("chnl", UserApp.getAppChannel());
        params.put("devid", UserApp.getDeviceId(false));
        params.put("os", "1");
        params.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", Build.MODEL);
        params.put("lang", Locale.getDefault().toString());
        params.put("sw", String.valueOf(getDeviceSceenWidth(ctx)));
        params.put("sh", String.valueOf(getDeviceSceenHeight(ctx)));
    }

    public String getURL(Context ctx, String pos, int apiID, String sdkId, String appId) {
        return build(ctx, AD_URL, pos, apiID, sdkId, appId);
    }

    public String getConfigURL(Context ctx, String pos, int apiID, String sdkId, String appId) {
        return build(ctx, CONFIG_URL, pos, apiID, sdkId, appId);
    }

    private String build(Context ctx, String base, String pos, int apiID, String sdkId, String appId) {
        if (params.isEmpty()) {
            initParams(ctx);
        }
        Uri.Builder builder = Uri.parse(base).buildUpon()
                .appendQueryParameter("pos", pos)
                .appendQueryParameter("apiid", String.valueOf(apiID))
                .appendQueryParameter("sdkid", sdkId)
                .appendQueryParameter("appid", appId);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    public String getDeviceUA(Context ctx) {
        try {
            return WebSettings.getDefaultUserAgent(ctx);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    public Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The DBT track URL of one track type (tcktype) for this position and platform. */
    public static String getDobestTrackURL(Context ctx, String pos, String type, int apiID) {
        return Uri.parse(EncodeUtil.getBase64Decode(TRACK_URL)).buildUpon()
                .appendQueryParameter("tcktype", type)
                .appendQueryParameter("pos", pos)
                .appendQueryParameter("apiid", String.valueOf(apiID))
                .appendQueryParameter("pkg", ctx.getPackageName())
                .build().toString();
    }

    public static int changeDensity(Context ctx, int dp) {
        return CommonUtil.dip2px(ctx, dp);
    }

    public static int getDeviceSceenWidth(Context ctx) {
        return CommonUtil.getScreenWidth(ctx);
    }

    public static int getDeviceSceenHeight(Context ctx) {
        return CommonUtil.getScreenHeight(ctx);
    }
}
