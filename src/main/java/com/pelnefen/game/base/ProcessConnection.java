/*
 * Connection callback that BaseActivity passes to bindService. When the service connects, it wraps
 * the binder through asInterface, stores it on the activity, marks the activity bound and then
 * calls the activity's hook.
 */
package com.pelnefen.game.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ProcessConnection implements ServiceConnection {

    final BaseActivity activity;

    ProcessConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // processService is set before the hook runs, which the hook's contract depends on.
        activity.processService = IProcessService.Stub.asInterface(service);
        activity.bound = true;
        activity.onProcessServiceConnected();
    }
}
