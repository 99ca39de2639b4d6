package com.pelnefen.game.base.ad.util;

import android.content.Context;

import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.NetworkUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public final class YikeUtil {

    /** The device and app fields every request of the container's ad source carries. */
    public static Map<String, Object> buildCommonParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("pack", context.getPackageName());
        params.put("channel_id", BaseAppUtil.getChannelID(context));
        params.put("androidid", DeviceInfo.getAndroidID(context));
        params.put("network", NetworkUtil.getNetworkType(context));
        params.put("ua", DeviceInfo.getUserAgent(context));
        return params;
    }
}
