/*
 * Decides which tracked events are uploaded at once and resends the last event when the calendar
 * day changes. track always remembers the event in lastEvent, but hands it to EventUploader2 only
 * on the first call after start, while no session event has been uploaded yet, or when
 * CurrentEvent.latest is from another day. onResume and onPause run the same day check and, on a
 * change, submit a copy of lastEvent stamped with the current time.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 事件上报管理器，实现自然日跳变和上报管理。<br>
 * 该类实现的功能：<br>
 * 1. 自然日跳变时补报最后一个事件<br>
 * 2. 首次事件及跨天事件实时上报<br>
 * <p>
 * <b>使用方法：</b>调用其onResume和onPause方法，检查自然日跳变。<br>
 */
public class EventTracker2 {

    /**
     * 记录当前app打开后第一次事件
     */
    private AtomicBoolean firstRun = new AtomicBoolean(true);
    /**
     * 用于上报实时事件
     */
    private EventUploader2 uploader;
    /**
     * 原子的最后一个事件，用于自然日跳变的时候提交到后台
     */
    private AtomicReference<EventRecord> lastEvent = new AtomicReference<EventRecord>();

    /**
     * Double-checked locking needs volatile so no thread sees a half-built instance; only the
     * first getInstance call uses its context.
     */
    private static volatile EventTracker2 sInstance = null;

    private EventTracker2(Context context) {
        uploader = EventUploader2.getInstance(context);
    }

    public static EventTracker2 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventTracker2.class) {
                if (sInstance == null) {
                    sInstance = new EventTracker2(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * 根据需要跟踪实时事件。
     *
     * @param event 跟踪数据
     */
    public synchronized void track(EventRecord event) {
        if (event != null) {
            // Stored even when it is not uploaded, so a later day change can still resend it.
            lastEvent.set(event);
            boolean hasSessionEvent = CurrentEvent.latest.get() != null;
            if (firstRun.get() || !hasSessionEvent || !isSameDay()) { // 首次上报或者自然日跳变
                if (firstRun.get()) {
                    firstRun.set(false);
                }

                uploader.submit(event);
            }
        }
    }

    /**
     * 检查自然日跳变，在Activity的生命周期方法中调用。<br>
     */
    public synchronized void onResume() {
        flushNewDay();
    }

    /**
     * 检查自然日跳变，在Activity的生命周期方法中调用。<br>
     */
    public synchronized void onPause() {
        flushNewDay();
    }

    private synchronized void flushNewDay() {
        // 若与最近上报的会话事件不在同一自然日，则提交“自然日跳变”事件
        if (lastEvent.get() != null && !isSameDay()) {
            // The flag is set on the stored event before copying, so both lastEvent and the copy
            // carry newday=1; rcts keeps the original timestamp while the copy goes out with the
            // current time.
            lastEvent.get().putExt("newday", "1");
            EventRecord event = lastEvent.get().copy();
            event.putExt("rcts", "" + event.timestamp);
            event.timestamp = System.currentTimeMillis();
            uploader.submit(event);
        }
    }

    /*
     * 判断最近上报的会话事件与当前时间是否在同一天
     */
    private boolean isSameDay() {
        boolean r = false;

        // Returns false while either event is missing, which track and flushNewDay treat as a day
        // change.
        if (CurrentEvent.latest.get() != null && lastEvent.get() != null) {
            final Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(CurrentEvent.latest.get().timestamp);

            final Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(System.currentTimeMillis());

            // Compares year and day of year in the device's default time zone; e.g. day 40 against
            // day 41 of one year gives false, and so does day 1 of a year against day 1 of the
            // year before.
            r = (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        }

        return r;
    }
}
