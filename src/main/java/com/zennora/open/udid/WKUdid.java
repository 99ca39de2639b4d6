/*
 * Public entry point. init stores the configuration and, when canInit allows, starts the
 * background handler and sends the first collect message. setDHID supplies the id that lets
 * uploading proceed, and setDebuggable switches logging. The SOURCE_ constants mark which store an
 * AppInfo came from.
 */
package com.zennora.open.udid;

import android.app.Application;

public class WKUdid {

    public static final int SOURCE_SP = 1;
    public static final int SOURCE_SDCARD = 2;
    public static final int SOURCE_STICKY_BROADCAST = 3;
    public static final int SOURCE_CONTENT_PROVIDER = 4;
    public static final int SOURCE_SERVER = 5;

    public static void init(Application application, String aid,
                            String aesKey, String aesIv, String md5Key, WKUdidParams params) {
        UdidManager udidManager = UdidManager.InstanceHolder.getInstance();
        // getAndSet makes only the first call do any setup; later calls, even with other keys, are
        // ignored.
        if (!udidManager.initialized.getAndSet(true)) {
            udidManager.context = application.getApplicationContext();
            udidManager.params = params;
            // Uses the debuggable flag as already set, so setDebuggable must run before init to
            // affect this configuration.
            UdidManager.configureLogger(udidManager.debuggable);
            UdidConfig config = UdidConfig.getInstance();
            config.mContext = udidManager.context;
            config.appId = aid;
            config.aesKey = aesKey;
            config.aesIv = aesIv;
            config.md5Key = md5Key;
            // When canInit is false, no thread or handler is created, and setDHID later only
            // records the value.
            if (AppUtils.canInit(udidManager.context)) {
                udidManager.getRepository(udidManager.context);
                udidManager.handlerThread.start();
                udidManager.handler = udidManager.new UdidHandler(udidManager.handlerThread.getLooper());
                udidManager.handler.sendEmptyMessage(1);
                // The sync callback asks for an upload of the already collected list each time it
                // reports a connection.
                new SyncTask(udidManager.context, new SyncTask.SyncCallback() {
                    @Override
                    public final void onConnected() {
                        udidManager.handler.sendEmptyMessage(3);
                    }
                });
            }
        }
    }

    public static void setDebuggable(boolean debuggable) {
        UdidManager udidManager = UdidManager.InstanceHolder.getInstance();
        udidManager.debuggable = debuggable;
        UdidManager.configureLogger(debuggable);
        DebugFlags.debuggable = debuggable;
    }

    public static void setDHID(String value) {
        UdidManager udidManager = UdidManager.InstanceHolder.getInstance();
        // Sending message 1 again makes the handler move on to the upload step now that a dhid may
        // be present; an empty value only logs.
        udidManager.dhid = value;
        if (udidManager.handler != null) {
            udidManager.handler.sendEmptyMessage(1);
        }
    }

}
