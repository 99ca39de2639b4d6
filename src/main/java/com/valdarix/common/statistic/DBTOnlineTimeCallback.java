package com.valdarix.common.statistic;

/** Called on each online-time tick with the stored total and the tick, both in seconds. */
public interface DBTOnlineTimeCallback {
    void onLiveTimeSave(long liveTime, int dTime);
}
