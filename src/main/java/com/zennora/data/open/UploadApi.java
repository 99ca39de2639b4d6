package com.zennora.data.open;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zennora.open.udid.NetworkModelFiller;
import com.zennora.open.udid.UploadParams;
import com.zennora.open.udid.UploadPayload;
import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.utils.DeviceUtils;
import com.zennora.openapi.common.utils.WkUtils;
import com.zennora.openapi.common.wkid.WKID;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the collection requests: a DcMessage of the command ("o" batch, "c" realtime, "r" direct)
 * and the events, with the device's common parameters.
 */
public final class UploadApi {

    static UploadResponse<String> upload(Context context, JSONArray data, boolean isRetry) {
        UploadRequest request = createRequest(context, data, "o", isRetry, false);
        return request == null ? null : request.execute();
    }

    /**
     * null when the packet cannot be built (for instance with an AES key of a wrong length).
     */
    static UploadRequest createRequest(Context context, JSONArray data, String command, boolean isRetry, boolean useDefaultHost) {
        try {
            Map<String, String> params = commonParams(context, command, data.toString());
            params.put("uhid", SessionManager.getInstance().getUserId());
            return new DcPostRequest(DcUrls.getBaseUrl(useDefaultHost), params);
        } catch (Throwable e) {
            Logger2.exception(e);
            return null;
        }
    }

    /**
     * Every key the packet's protos take, none null.
     */
    public static Map<String, String> commonParams(Context context, String dcType, String msg) {
        WKCommon common = WKCommon.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("dcType", dcType);
        params.put("msg", msg);
        params.put("pid", DcUrls.getVersionCode());
        params.put("appId", common.getAppId());
        params.put("dhid", WKID.getInstance().get(context));
        params.put("verCode", String.valueOf(WkUtils.getVersionCode(context)));
        params.put("verName", WkUtils.getVersionName(context));
        params.put("chanId", common.getChannel());
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("imei", DeviceUtils.getIMEI(context));
        params.put("mac", DeviceUtils.getMac(context));
        params.put("capBssid", "");
        params.put("capSsid", "");
        params.putAll(new NetworkModelFiller().fillNetworkInfo(new UploadPayload(), new UploadParams(context, !ReportStrategy.highPrivacy)).extras);
        try {
            params.put("mapSP", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator());
        } catch (Throwable e) {
            params.put("mapSP", "");
        }
        params.put("longi", "");
        params.put("lati", "");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }
}
