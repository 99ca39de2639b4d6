/*
 * Process-wide singleton holding the module state: context, params, dhid, the collected
 * AppInfoList and a lazily created UdidRepository. Collection and upload run on one background
 * HandlerThread through UdidHandler messages, which read and write the shared appInfoList.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UdidManager {

    public boolean debuggable;
    public String dhid;
    public WKUdidParams params;
    /**
     * Guards init so its setup runs once even if init is called repeatedly.
     */
    public AtomicBoolean initialized;
    public HandlerThread handlerThread;
    public UdidHandler handler;
    public Context context;
    AppInfoList appInfoList;
    private volatile UdidRepository repository;

    private UdidManager() {
        initialized = new AtomicBoolean(false);
        handlerThread = new HandlerThread("udid thread");
    }

    /**
     * Replaces all printers: system log output tagged "WKUdid" when debuggable, otherwise
     * DefaultLogPrinter.
     */
    public static void configureLogger(boolean debuggable) {
        Logger2.clearPrinters();
        if (debuggable) {
            Logger2.addPrinter(new AndroidLogPrinter("WKUdid"));
        } else {
            Logger2.addPrinter(new DefaultLogPrinter());
        }
    }

    public final UdidRepository getRepository(Context context) {
        // Double-checked creation; the volatile field makes the built repository visible to other
        // threads. The context from the first call is the one kept.
        if (repository == null) {
            synchronized (this) {
                if (repository == null) {
                    repository = new UdidRepository(context);
                }
            }
        }
        return repository;
    }

    public static final class InstanceHolder {
        private static UdidManager instance = new UdidManager();

        public static UdidManager getInstance() {
            return instance;
        }
    }

    public final class UdidHandler extends Handler {

        /**
         * Not reset in this class, so message 2 tries an upload at most three times over the
         * handler's life. Each failed try schedules another after ten seconds.
         */
        int retryCount = 0;

        public UdidHandler(Looper looper) {
            super(looper);
        }

        // 1: collect the app info list, 2: upload it (with retries) once a dhid is set, 3: upload on sync request
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The list is collected once and reused; later message 1s, such as those from
                    // setDHID, go straight on to the upload step.
                    if (appInfoList == null) {
                        appInfoList = getRepository(context).collectAppInfoList();
                    }
                    sendEmptyMessage(2);
                    break;
                case 2:
                    if (TextUtils.isEmpty(dhid)) {
                        Logger2.debug("dhid is empty");
                    } else {
                        Logger2.debug("dhid is not empty");
                        retryCount++;
                        if (retryCount <= 3 && !getRepository(context).uploadAppInfoList(appInfoList)) {
                            sendEmptyMessageDelayed(2, 10000L);
                        }
                    }
                    break;
                case 3:
                    // Sync requests upload without the retry limit and do not retry on failure.
                    getRepository(context).uploadAppInfoList(appInfoList);
                    break;
            }
        }
    }
}
