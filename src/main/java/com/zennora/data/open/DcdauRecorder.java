/*
 * Sends a "dcdau" event at most once per clock hour, or once per calendar day when trafficSaver is
 * set, and keeps the time of the last successful send in a small file. The shared instance must
 * get a Context through init before any file access. Each onTrigger call first records the trigger
 * time. It then passes four gates in order: already reported, send in flight, process rule, and
 * session flag "r". Only then does it build the event and send it with a callback. On success the
 * callback clears the boot marker and saves the report time.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DcdauRecorder implements UploadListener, EventListener {

    private static final DcdauRecorder sInstance = new DcdauRecorder();
    private Context context;
    private boolean initialized = false;
    /**
     * dcdau策略的最后触发时间，用于查询最后时间
     */
    private long lastTriggerTime = -1;
    /**
     * Stays true until the first successful send, so every dcdau sent before then carries
     * isBoot=1.
     */
    private AtomicBoolean firstBoot = new AtomicBoolean(true);
    /**
     * Guards against overlapping sends: set just before sending and cleared in the send callback.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * HttpSender.sendEvent also reads this through the shared instance to switch a single send to
     * one longer attempt.
     */
    private boolean trafficSaver = false;

    public boolean isTrafficSaver() {
        return trafficSaver;
    }

    public void setTrafficSaver(boolean trafficSaver) {
        this.trafficSaver = trafficSaver;
    }

    private DcdauRecorder() {

    }

    public static DcdauRecorder getInstance() {
        return sInstance;
    }

    /**
     * Only the first call keeps its context; later calls change nothing. The report-time file is
     * resolved from this context, so reads and saves need init first.
     */
    public void init(Context context) {
        if (!initialized) {
            this.context = context;
            initialized = true;
        }
    }

    @Override
    public synchronized void onTrigger(Context context, String hitPolicy, int launchTag) {
        Logger2.d("DCDAURecorder trigger: policy = %s", hitPolicy);
        // Stamped before any gate, so getLastTime moves forward even when this trigger ends up
        // sending nothing.
        lastTriggerTime = System.currentTimeMillis();
        if (reportedThisHour()) {
            Logger2.d("DCDAURecorder already report dcdau last hour");
            return;
        }
        if (uploading.get()) {
            Logger2.d("DCDAURecorder is uploading return");
            return;
        }
        // A false result means this is a sub process while the main process is running, so only
        // one process reports.
        if (!isMainProcessAlive(context)) {
            // 当前为子进程启动，且主进程存在，不上报dcdau
            return;
        }

        if (!SessionCounter.getInstance().isFlagValid("r")) {
            // flag invalid
            return;
        }

        // Set before the asynchronous send and cleared in onResult for both outcomes. If the
        // callback never ran, every later trigger would stop at the uploading check.
        uploading.set(true);
        EventRecord dcdau = buildDcdauEvent();
        DirectSender.sendWithCallback(dcdau, DcdauRecorder.this.context, new DirectSender.Callback() {
            @Override
            public void onResult(boolean success) {
                uploading.set(false);
                if (success) {
                    firstBoot.set(false);
                    // Only a success stores a time, so a failed send leaves reportedThisHour false
                    // and the next trigger tries again.
                    saveLastReportTime(System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * 当前进程是否可以上报dcdau：主进程始终可以，子进程仅在主进程不存在时可以。
     */
    private boolean isMainProcessAlive(Context context) {
        // A true result means reporting is allowed here. The sub process may report when the
        // process list cannot be read, when it is empty, or when no entry matches the package
        // name.
        if (SdkUtils.isMainProcess(context)) {
            return true;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null || processInfos.size() == 0) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // A running entry named exactly after the package with a nonzero pid counts as the
            // main process.
            if (context.getPackageName().equals(processInfo.processName) && processInfo.pid != 0) {
                // main process exists
                Logger2.d("Sub process no need upload dcdau, when main process exists.");
                return false;
            }
        }
        return true;
    }

    private EventRecord buildDcdauEvent() {
        Map<String, String> kvs = new HashMap<String, String>();
        kvs.put("netmode", NetworkUtils.getNetMode(this.context));
        kvs.put("rt", "1");
        kvs.put("rb", DeviceInfo.getInstance(this.context).getRb());
        // Marks events sent from a sub process with sub=1, so they can be told apart from
        // main-process reports.
        if (!SdkUtils.isMainProcess(context)) {
            kvs.put("sub", "1");
        }
        if (firstBoot.get()) {
            kvs.put("isBoot", "1");
        }
        long now = System.currentTimeMillis();
        // Uses sequence 0 and a null session id, unlike stored events, which take a sequence from
        // SeqCounter.
        EventRecord dcdau = new EventRecord(this.context, "dcdau", kvs, now, 0, null);
        return dcdau;
    }

    /**
     * dcdau report时间的记录是否在当前小时内，如果不在当前小时内，则返回false
     */
    private boolean reportedThisHour() {
        long last = readLastReportTime();
        // No saved time, or a saved time that cannot be read, never counts as reported.
        if (last == -1) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(last);

        // Compares local calendar fields. Example: with the last report at 10:15 today, a trigger
        // at 10:50 returns true, and one at 11:05 returns false unless trafficSaver holds. With
        // trafficSaver, any time today returns true.
        if (now.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == lastTime.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == lastTime.get(Calendar.DATE)) {
            if (trafficSaver) {
                return true;
            }
            if (now.get(Calendar.HOUR_OF_DAY) == lastTime.get(Calendar.HOUR_OF_DAY)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public synchronized long getLastTime() {
        // Uses the in-memory trigger time once one has happened, and before that falls back to the
        // persisted report time, which is -1 when none exists.
        return lastTriggerTime != -1 ? lastTriggerTime : readLastReportTime();
    }

    @Override
    public synchronized long getMaxDelay() {
        return BytesCodec.getDcdauMaxDelay();
    }


    public synchronized long readLastReportTime() {
        // The file holds one decimal millisecond value. FileLocker is taken around each read and
        // write so that processes sharing the file do not interleave.
        String name = context.getFilesDir() + File.separator + "__wk_agent_dcdau";
        FileLocker locker = new FileLocker(name);
        locker.lock();
        long last = -1;
        try {
            String lastStr = FileUtils.readString(name);
            if (!TextUtils.isEmpty(lastStr)) {
                // A parse error is caught below and leaves last at -1.
                last = Long.parseLong(lastStr);
            }
        } catch (Throwable e) {
            Logger2.e(e);
        } finally {
            locker.release();
        }
        return last;
    }

    public synchronized void saveLastReportTime(long time) {
        // Overwrites the whole file with the new time; a failed write is only logged.
        String name = context.getFilesDir() + File.separator + "__wk_agent_dcdau";
        FileLocker locker = new FileLocker(name);
        locker.lock();
        try {
            FileUtils.writeString(name, String.valueOf(time));
        } catch (Throwable e) {
            Logger2.e(e);
        } finally {
            locker.release();
        }

    }

}
