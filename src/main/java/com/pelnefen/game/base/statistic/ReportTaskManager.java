package com.pelnefen.game.base.statistic;

import android.content.Context;

/**
 * Start, continue and suspend logs of one play session, tied by its client key.
 */
public class ReportTaskManager {
    private String clientKey;
    private String serviceKey;
    private long startTime;

    public ReportTaskManager(Context context) {
    }

    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
    public void setServiceKey(String serviceKey) { this.serviceKey = serviceKey; }

    public void sendStartLog(Context context, String appId, int event, int scene, String extra) {
        startTime = System.currentTimeMillis();
        GameStatisticManager.statisticGameLog(context, appId, event, scene, clientKey, 0, 0, "", 0, serviceKey, extra, 0, null);
    }

    public void sendEndLog(Context context, String appId, int event, int scene) {
        GameStatisticManager.statisticGameLog(context, appId, event, scene, clientKey,
                System.currentTimeMillis() - startTime, 0, "", 0, serviceKey, null, 0, null);
    }
}
