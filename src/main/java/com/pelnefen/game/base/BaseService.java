/*
 * Android service that hands bound clients a ServiceStub binder built in onCreate and fetches the
 * ProcessManager singleton at the same time. Clients reach it through IProcessService, and only
 * startTask does any work, by passing the source string on to that manager. onDestroy drops the
 * binder, manager and self references.
 */
package com.pelnefen.game.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BaseService extends Service {
    private ServiceStub binder                   = null;
    private ProcessManager             processManager = null;
    private BaseService service        = null;
    private ServiceLocalBinder localBinder = new ServiceLocalBinder();

    @Override
    public IBinder onBind(Intent arg0) {
        // Every client that binds gets the same stub instance created in onCreate.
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
        binder = new ServiceStub();
        processManager = ProcessManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        service = this;
        return super.onStartCommand(intent, flags, startId);
    }

    public final class ServiceStub extends IProcessService.Stub {

        @Override
        public final void reportStatus(int pid, long time, boolean stopped, float cpuUsage, double pssUsage, String foreground) {

        }

        @Override
        public final void startTask(String source) {
            // This runs on a binder thread when called from another process, or on the caller's
            // own thread when asInterface returned the stub directly.
            processManager.startTask(source);
        }

        @Override
        public final void stopTask(String source) {

        }
    }

    public final class ServiceLocalBinder extends Binder {

    }
}
