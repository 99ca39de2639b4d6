package com.zennora.data.open;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;

import com.zennora.openapi.common.WKCommon;

import java.util.Map;

final class SdkUtils {

    static boolean isMainProcess(Context context) {
        return AgentUtils.isMainProcess(context);
    }

    /**
     * (wkcid, wktag) from the application's meta-data; wkcid falls back to the configured channel.
     */
    static Pair<String, String> getChannelInfo(Context context) {
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            Logger2.w("no meta-data: %s", e);
        }
        String wkcid = meta == null ? null : meta.getString("wkcid");
        return Pair.create(wkcid == null ? WKCommon.getInstance().getChannel() : wkcid, meta == null ? null : meta.getString("wktag"));
    }

    static void appendSessionInfo(Map<String, String> attrs, SessionManager session) {
        attrs.put("netmode", NetworkUtils.getNetMode(WKCommon.getInstance().getApplication()));
        AgentUtils.addCommonFields(attrs, session);
    }
}
