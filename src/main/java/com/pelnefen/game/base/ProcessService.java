/*
 * Service that BaseActivity binds to on resume. Its onBind returns a ProcessStub created in
 * onCreate, so every bound client shares one stub. Of the IProcessService calls, only startTask
 * acts, handing the source string to the ProcessManager singleton obtained in onCreate. onDestroy
 * drops the stub and manager references.
 */
package com.pelnefen.game.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ProcessService extends Service {
    private ProcessStub binder                   = null;
    private ProcessManager             processManager = null;
    private ProcessService service        = null;
    private ProcessLocalBinder localBinder = new ProcessLocalBinder();

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binder = null;
        processManager = null;
        service = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new ProcessStub();
        processManager = ProcessManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        service = this;
        return super.onStartCommand(intent, flags, startId);
    }

    public final class ProcessStub extends IProcessService.Stub {

        @Override
        public final void reportStatus(int pid, long time, boolean stopped, float cpuUsage, double pssUsage, String foreground) {

        }

        @Override
        public final void startTask(String source) {
            // This runs on a binder thread for calls from another process, or on the caller's
            // thread when asInterface returned the stub directly.
            processManager.startTask(source);
        }

        @Override
        public final void stopTask(String source) {

        }
    }

    public final class ProcessLocalBinder extends Binder {

    }
}
