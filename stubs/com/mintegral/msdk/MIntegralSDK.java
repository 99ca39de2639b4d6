/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK, which is not served: only the members this project calls. */
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public static final int COLOR = 0xFF0F8F7F;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        Log.d("Mintegral", "init " + configuration);
    }
}
