/*
 * Singleton keeping three persistent counters per process: an init sequence, an upload count and a
 * running total of sent items. Each counter starts at -1, meaning not yet loaded, is filled from a
 * SharedPreferences file named after the process on first use, and every change is committed at
 * once. The public methods and loadCounters synchronize on this instance, so start2's background
 * preload and the read or update calls never interleave.
 */
package com.zennora.data.open;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 序列号生成器
 */
public class SeqCounter {

    private static final SeqCounter INSTANCE = new SeqCounter();
    /**
     * Set even if starting the thread fails, so start2 makes at most one attempt.
     */
    private boolean started = false;
    private final AtomicReference<String> processName = new AtomicReference<>();
    private volatile SharedPreferences prefs;
    private final AtomicLong initSeq = new AtomicLong(-1);
    private final AtomicLong uploadSeq = new AtomicLong(-1);
    private final AtomicLong sendSeq = new AtomicLong(-1);

    private SeqCounter() {
    }

    public static SeqCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void start2(final Context context) {
        if (!this.started) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 在后台线程中预先加载计数
                        try {
                            loadCounters(context);
                        } catch (Throwable e) {
                            // ignore
                        }
                    }
                }).start();
            } catch (Throwable e) {
                // ignore
            }
            this.started = true;
        }
    }

    public synchronized long nextInitSeq(Context context) {
        this.loadCounters(context);
        // With iSeq stored as 7, the first call after launch loads 7, then returns and saves 8.
        long seq = this.initSeq.addAndGet(1);
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong("iSeq", seq);
        edit.commit();
        return seq;
    }

    /**
     * 获取上传序列号和处理数序列号
     *
     * @return Pair.first: 上传序列号; Pair.second: 处理数序列号
     */
    public synchronized Pair<Long, Long> getUploadAndSendSeq(Context context) {
        this.loadCounters(context);
        return Pair.create(this.uploadSeq.get(), this.sendSeq.get());
    }

    public synchronized void recordSend(Context context, int size) {
        // Zero or negative sizes are ignored, so the upload count only grows when something was
        // sent.
        if (size <= 0) {
            return;
        }

        this.loadCounters(context);
        SharedPreferences.Editor edit = getPrefs(context).edit();
        // uSeq rises by one per call and sSeq by size: from 4 and 30, recordSend(context, 5) saves
        // 5 and 35.
        edit.putLong("uSeq", this.uploadSeq.addAndGet(1));
        edit.putLong("sSeq", this.sendSeq.addAndGet(size));
        edit.commit();
    }

    private SharedPreferences getPrefs(Context context) {
        if (this.prefs == null) {
            synchronized (this) {
                if (this.prefs == null) {
                    // The file name depends on the process, so each process keeps its own
                    // counters.
                    this.prefs = context.getSharedPreferences("wk__mon_seq_" + getProcessName(context), Context.MODE_PRIVATE);
                }
            }
        }
        return this.prefs;
    }

    private synchronized void loadCounters(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Only counters still at -1 are read, so after the first load the in-memory values govern;
        // missing keys start at 0.
        if (this.initSeq.get() == -1) {
            this.initSeq.set(prefs.getLong("iSeq", 0));
        }
        if (this.uploadSeq.get() == -1) {
            this.uploadSeq.set(prefs.getLong("uSeq", 0));
        }
        if (this.sendSeq.get() == -1) {
            this.sendSeq.set(prefs.getLong("sSeq", 0));
        }
    }

    private String getProcessName(Context context) {
        if (!TextUtils.isEmpty(this.processName.get())) {
            return this.processName.get();
        }

        String processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    // A name such as "pkg:remote" splits into two parts and gives "sub_remote"; a
                    // name without a colon gives "main".
                    String[] s = appProcess.processName.split(":");
                    if (s.length == 2) {
                        // 子进程，[0]包名，[1]扩展名
                        processName = "sub_" + s[1];
                    } else {
                        processName = "main";
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            Log.e("records-trace", "Can not get process name", e);
        }

        // If no entry matched or the lookup threw, null is stored, and the empty check above makes
        // the next call look it up again.
        this.processName.set(processName);
        return this.processName.get();
    }
}
