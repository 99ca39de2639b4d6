/* Stand-in for the TalkingData game analytics SDK (not served by any registry): it keeps no server connection and
 * writes each call that the app makes to the log under the tag "TalkingData". */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    private static String sAppId = null;

    public static void init(Context context, String appId, String channelId) {
        sAppId = appId;
        send("init channel=" + channelId);
    }

    static void send(String record) {
        if (sAppId != null) {
            Log.i("TalkingData", sAppId + " " + record);
        }
    }
}
