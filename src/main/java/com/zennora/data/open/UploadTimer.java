/*
 * Singleton that times named uploads with SystemClock.elapsedRealtime: uploadStart stamps a start,
 * a successful uploadEnd stores the elapsed milliseconds, and getUploadDuration reads them. All
 * methods synchronize on the instance over two plain HashMaps.
 */
package com.zennora.data.open;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用作上报耗时统计的工具
 */
public class UploadTimer {

    private static final UploadTimer INSTANCE = new UploadTimer();

    private final Map<String, Long> startTimes = new HashMap<>(4);
    private final Map<String, Long> durations = new HashMap<>(4);

    private UploadTimer() {
    }

    public static UploadTimer getInstance() {
        return INSTANCE;
    }

    /**
     * 上报开始时间
     *
     * @param key 用于统计的key
     */
    public synchronized void uploadStart(String key) {
        this.startTimes.put(key, SystemClock.elapsedRealtime());
    }

    /**
     * 上报结束时间
     *
     * @param key     key
     * @param success 是否上报成功
     */
    public synchronized void uploadEnd(String key, boolean success) {
        if (!success) {
            // 如果当前上报失败，则将开始时间标记为-1
            this.startTimes.put(key, (long) -1);
        } else {
            long startTime = this.startTimes.containsKey(key) ? this.startTimes.get(key) : -1;
            if (startTime == -1 || startTime == 0) {
                Log.e("UploadTimeStats", "uploadStart must call before uploadEnd");
                this.durations.put(key, (long) -1);
            } else {
                // For example, a start at 1000 and a success at 1350 store 350.
                this.durations.put(key, SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    /**
     * 获取上报耗时
     *
     * @param key key
     * @return 耗时，以 ms 为单位，-1 表示没有有效的耗时
     */
    public synchronized long getUploadDuration(String key) {
        return !this.durations.containsKey(key) ? -1 : this.durations.get(key);
    }
}
