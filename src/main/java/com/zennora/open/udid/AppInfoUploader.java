package com.zennora.open.udid;

import android.content.Context;

import com.zennora.data.open.DcPostRequest;
import com.zennora.data.open.DcUrls;
import com.zennora.data.open.UploadApi;

import java.util.Map;

/**
 * Sends the merged list to the collection server as a "udid" message of the data SDK's packet.
 */
public final class AppInfoUploader {
    private final Context context;

    public AppInfoUploader(Context context) {
        this.context = context;
    }

    public boolean upload(AppInfoList appInfoList) {
        try {
            UdidManager manager = UdidManager.InstanceHolder.getInstance();
            Map<String, String> params = UploadApi.commonParams(context, "udid", appInfoList.toString());
            params.put("dhid", manager.dhid);
            if (manager.params != null) {
                params.put("uhid", valueOf(manager.params.getUHID()));
                params.put("chanId", valueOf(manager.params.getChannelId()));
                params.put("imei", valueOf(manager.params.getIMEI()));
                params.put("mac", valueOf(manager.params.getMAC()));
            }
            return new DcPostRequest(DcUrls.getBaseUrl(false), params).execute().success;
        } catch (Throwable e) {
            Logger2.sink.report(e);
            return false;
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
