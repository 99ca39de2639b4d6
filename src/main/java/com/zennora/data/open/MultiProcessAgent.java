/*
 * Forwards page and custom events from a secondary process to WKDataMultiprocessService through a
 * bound interface. Every call becomes a RemoteCall queued on one single-thread executor.
 * connectAndInvoke either runs the call on the cached remote or binds first and runs it from
 * onServiceConnected. A fair one-permit semaphore guards the connect step, so only one binding is
 * attempted at a time and later calls reuse the remote it sets. init must come first, because
 * calls made while context is null are dropped.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 提供非主进程的事件方法实现
 */
class MultiProcessAgent {

    /**
     * Receives the bound interface, or null from onServiceDisconnected. Each implementation in
     * this class skips the remote call on null.
     */
    interface RemoteCall {
        void invoke(RemoteInterface remote) throws RemoteException;
    }

    /**
     * Cached binder proxy. It is set in onServiceConnected and cleared on disconnect, so the next
     * call binds again.
     */
    private RemoteInterface remote = null;
    private final Semaphore connectPermit = new Semaphore(1, true);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ServiceConnection connection;

    Context context;
    private Analytics dataManager;

    private void runRemote(final RemoteCall call) {
        executor.execute(new Task() {
            @Override
            public void run() {
                connectAndInvoke(call);
            }
        });
    }
    
    /**
     * The permit is released on every path except a successful bind, where onServiceConnected
     * releases it. Until that callback runs, the next queued task blocks in acquire. Android
     * delivers the callback on the main thread, so waiting on the executor thread does not hold it
     * up.
     */
    private void connectAndInvoke(final RemoteCall call) {        
        try {
            connectPermit.acquire();
            
            if (context == null) {
                connectPermit.release();
                return;
            }
            
            // With a live remote, the permit is freed first and the call runs directly; its errors
            // are ignored.
            if (remote != null) {
                connectPermit.release();
                
                if (call != null) {
                    Logger2.logDebug("RemoteAgent invoke"); //$NON-NLS-1$
                    try {
                        call.invoke(remote);
                    }
                    catch (Throwable t) {
                    }
                }
                
                return;
            }
            
            // Each new binding gets its own connection, which captures this call and runs it once
            // connected.
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName name, final IBinder boundService) {
                    try {
                        Logger2.logDebug("RemoteAgent connection success"); //$NON-NLS-1$
                        remote = RemoteInterface.Stub.asInterface(boundService);
                        if (call != null) {
                            Logger2.logDebug("RemoteAgent invoke"); //$NON-NLS-1$
                            call.invoke(remote);
                        }
                    }
                    catch (Throwable t) {
                    }
                    finally {
                        connectPermit.release();
                    }
                }
                
                @Override
                public void onServiceDisconnected(final ComponentName name) {
                    try {
                        Logger2.logDebug("RemoteAgent disconnect"); //$NON-NLS-1$
                        
                        remote = null;
                        if (call != null) {
                            // The call captured at bind time runs with null, and the calls defined
                            // in this class then do nothing.
                            call.invoke(null);
                        }
                    }
                    catch (Throwable t) {
                    }
                }
            };
            
            Intent blindIntent = new Intent(context, WKDataMultiprocessService.class);
            boolean bindingResult = context.bindService(blindIntent, connection, Context.BIND_AUTO_CREATE);
            
            // If binding is refused, the permit is freed and this call is lost.
            if (!bindingResult) {
                connectPermit.release();
            }
        }
        catch (Throwable t) {
            connectPermit.release();
        }
    }
    
    /**
     * Subscribes to activity changes and stores the application as context. It then queues a call
     * with no payload, which binds early so that later events find a remote.
     */
    synchronized void init(Application application) {
        ActivityMonitor.init(application);
        ProcessEventListener listener = new ProcessEventListener();
        ActivityMonitor.getInstance().addListener(listener);

        Logger2.logDebug("initWithContext context = %s", application); //$NON-NLS-1$
        this.context = application;
        this.dataManager = Analytics.getInstance();

        runRemote(null);

        // Only the dcdau recorder is registered here, without the ACTIVITY_DESTROY trigger that
        // the main-process registration also uses.
        if (BytesCodec.dcdauEnabled) {
        	DcdauRecorder dcdauUploadTask = DcdauRecorder.getInstance();
        	dcdauUploadTask.init(application);
        	dataManager.register(dcdauUploadTask, "PROCESS_START", "MAX_DELAY", "USER_PRESENT", "NETWORK_CONNECT", "SCREEN_ON", "SCREEN_OFF", "APP_BACKGROUND");
        }

        dataManager.start(application);
    }

    class ProcessEventListener implements AppStateListener {
        @Override
        public void onPageStart(final String activityName, final int activityHashCode, final long timestamp) {
            sendPageStart(activityName, activityHashCode, timestamp);
        }

        @Override
        public void onPageEnd(final String activityName, final int activityHashCode, final long startTime, final long endTime, final long duration) {
            sendPageEnd(activityName, activityHashCode, endTime, duration);
        }

		@Override
		public void onFragmentChanged(String fragmentName,
				int fragmentHashCode) {
		}

		@Override
		public void onSessionTimeout(long lastOnlineTime, long newSessionDelay,
				long sessionTimeout) {
		}

		@Override
		public void onTimeUpdate(long currentTimeMillis,
				long timeUpdatePeriodSeconds, long timeUpdatePeriodSeconds2) {
		}

		@Override
		public void onStateChanged(long state, boolean isNewOut) {
		}
    }

    /**
     * Empty activity names are not forwarded.
     */
    private void sendPageStart(final String activityName, final int activityHashCode, final long timestamp) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        runRemote(new RemoteCall() {
            @Override
            public void invoke(RemoteInterface remote) throws RemoteException {
                if (remote != null) {
                    remote.sendPageStart(activityName, activityHashCode, timestamp);
                }
            }
        });
    }

    private void sendPageEnd(final String activityName, final int activityHashCode, final long timestamp, final long duration) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        runRemote(new RemoteCall() {
            @Override
            public void invoke(RemoteInterface remote) throws RemoteException {
                if (remote != null) {
                    remote.sendPageEnd(activityName, activityHashCode, timestamp, duration);
                }
            }
        });
    }

    public void sendEvent(final boolean isPrivate, final String eventId, final HashMap<String, String> properties, final long timestamp, final long duration) {
        runRemote(new RemoteCall() {
            @Override
            public void invoke(RemoteInterface remote) throws RemoteException {
                if (remote != null) {
                    remote.sendEvent(isPrivate, eventId, properties, timestamp, duration);
                }
            }
        });
    }
}
