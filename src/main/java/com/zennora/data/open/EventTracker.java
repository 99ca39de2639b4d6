/*
 * Records page and custom events in the main process and forwards them from other processes. init
 * runs once per tracker. In a secondary process it only starts multi-process forwarding. In the
 * main process it prepares storage, starts the collectors, registers upload tasks through
 * applyConfig and attaches an ActivityListener. Activity callbacks and the trackPage calls all end
 * in routeEvent. Outside the main process that hands the event to MultiProcessFacade; in the main
 * process it goes to saveEvent, which adds common fields and the session id and passes it to
 * EventReporter. applyConfig is also called later, with status 0 or 1, to swap the set of upload
 * triggers.
 */
package com.zennora.data.open;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

class EventTracker {
    private Context appContext; 
    private SessionManager sessionInfo;
    /**
     * Start time for each manually tracked page name. trackPageEnd reads and clears it to compute
     * dur.
     */
    private Map<String, Long> pageStartTimes = new ConcurrentHashMap<String, Long>();
    private Analytics dataManager;
    private boolean initialized = false;

    /**
     * The last page seen by onPageStart, sent as pre on the next automatic page start.
     */
    private String lastPage;
    /**
     * The current manual page, sent as pre on the next trackPageStart. trackPageEnd resets it to
     * empty.
     */
    private AtomicReference<String> currentPage = new AtomicReference<String>("");

    EventTracker(){
    	sessionInfo = SessionManager.getInstance();
    }

    synchronized void init(Application application) {
        if (initialized) {
            Log.w("WKData", "already initialized"); //$NON-NLS-1$
            return;
        }

        appContext = application.getApplicationContext();

        // A secondary process only sets up forwarding. Without the declared service it warns and
        // leaves initialized false, so a later init call tries again.
        if (!AgentUtils.isMainProcess(appContext)) {
            if (AgentUtils.hasMultiProcessService(appContext)) {
                MultiProcessFacade.initMultiProcess(application);
                initialized = true;
            }
            else {
                warnNotConfigured();
            }

            return;
        }

        dataManager = Analytics.getInstance();

        if (AgentUtils.isMainProcess(appContext)) {
            AgentUtils.prepareStorage(appContext);
        }
        
        SeqCounter.getInstance().start2(appContext);

        OnlineStatusChecker.getInstance().init(application, BytesCodec.onlineStatusConfig);
        AppListUploader.getInstance().init(appContext);
        WifiInfoUploader.getInstance().registerReceiver(appContext);

        DcdauRecorder.getInstance().init(appContext);

        // firstLaunch true also registers the one-time tasks. Status 0 selects the full trigger
        // set until SessionCounter switches it.
        applyConfig(0, true, appContext);

        sessionInfo.init(appContext);
        ActivityMonitor.init(application);
        LifecycleMonitor.getInstance().init(application);
        // Set before the listener is attached, so no page callback finds the tracker
        // uninitialized.
        initialized = true;

        ActivityListener listener = new ActivityListener();
        ActivityMonitor.getInstance().addListener(listener);

        dataManager.start(application);
    }

    // status 1 registers a reduced set of upload triggers
    public void applyConfig(int _status, boolean firstLaunch, Context appContext) {
    	// Registers the uploader, the reporter and the enabled collectors with Analytics, each
    	// once without triggers and then with the trigger names for the chosen status. Status 1
    	// enables EventUploader2 and turns on the reporter's high-performance mode and the dcdau
    	// traffic saver. Any other status turns these off and adds triggers such as SCREEN_OFF and
    	// ACTIVITY_DESTROY.
    	Analytics dataManager = Analytics.getInstance();

		EventUploader2 uploader = EventUploader2.getInstance(appContext);
		dataManager.register(uploader);
        
		if(_status == 1){
			EventUploader2.isEnabled = true;
	        dataManager.register(uploader, "USER_PRESENT", "PROCESS_START", "APP_BACKGROUND", "NETWORK_CONNECT");
		}
		else{
			EventUploader2.isEnabled = false;
	        dataManager.register(uploader, "MAX_COUNT", "USER_PRESENT", "SCREEN_OFF", "SCREEN_ON", "PROCESS_START", "START_DELAY_3_SECONDS", "SCREEN_ON_3_SECONDS", "APP_BACKGROUND", "NETWORK_CONNECT", "ACTIVITY_DESTROY");
		}


        EventReporter reporter = EventReporter.getInstance(appContext);
        dataManager.register(reporter);
        if(_status == 1){
        	reporter.setHighPerformance(true);
        	dataManager.register(reporter, "MAX_DELAY", "START_DELAY_3_SECONDS");
        }
        else{
        	reporter.setHighPerformance(false);
            dataManager.register(reporter, "MAX_DELAY", "MAX_COUNT", "SCREEN_OFF", "START_DELAY_3_SECONDS", "SCREEN_ON_3_SECONDS", "APP_BACKGROUND", "NETWORK_CONNECT", "ACTIVITY_DESTROY");
        }


        if (BytesCodec.appListEnabled && !BytesCodec.appListSuppressed) {
        	// The app-list MAX_DELAY and update registrations happen only when firstLaunch is
        	// true, which among the callers shown is only the call from init.
        	if(firstLaunch){
                dataManager.register(AppListUploader.getInstance(), "MAX_DELAY");
        	}

            AppListUploadTask task = AppListUploader.getInstance().getUploader();
            if(_status == 1){
            	dataManager.register(task);
            }
            else{
            	dataManager.register(task, "MAX_COUNT"); 
            }
        }

        if (BytesCodec.wifiInfoEnabled) {
            WifiInfoUploader wifiInfoUploader = WifiInfoUploader.getInstance();
            if(_status == 1){
	            dataManager.register(wifiInfoUploader);
            }
            else{
            	dataManager.register(wifiInfoUploader, "MAX_DELAY");
            }
        }

        if (BytesCodec.dcdauEnabled) {
        	DcdauRecorder dcdauRecorder = DcdauRecorder.getInstance();
        	if(firstLaunch){
        		dataManager.register(dcdauRecorder, "PROCESS_START", "MAX_DELAY", "USER_PRESENT", "NETWORK_CONNECT", "SCREEN_ON", "SCREEN_OFF", "APP_BACKGROUND", "ACTIVITY_DESTROY");
        	}
            dcdauRecorder.setTrafficSaver(_status == 1);
        }

        if (firstLaunch) {
        	// Uses the field rather than the local. init sets that field before it calls with
        	// firstLaunch true.
        	this.dataManager.register(new UpdateTracker(appContext), "PROCESS_START");
        }
    }

    private void warnIfNotInitialized() {
        if (!initialized) {
            Log.e("WKData", "WKData has not initialized!!!"); //$NON-NLS-1$
        }
    }

    private void warnNotConfigured() {
        Log.w("WKData", "WKDataMultiprocessService not config in manifest for NON-MAIN process events!!!"); //$NON-NLS-1$
    }

    /**
     * Empty names are dropped even before the init check. The previous page becomes pre: starting
     * A and then B sends B with pre=A. A duration of -1 means saveEvent adds no dur.
     */
    synchronized void onPageStart(String activityName, final int activityHashCode, final long timestamp, boolean isSubProcess) {
        try {
            if (TextUtils.isEmpty(activityName)) {
                return;
            }

            if (!initialized) {
                warnIfNotInitialized();
                return;
            }

            if (!AgentUtils.isMainProcess(appContext)) {
                return;
            }

            Map<String, String> properties = new HashMap<String, String>(1);
            properties.put("page", activityName);
            if (isSubProcess) {
                properties.put("sub", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (!TextUtils.isEmpty(lastPage)) {
            	properties.put("pre", lastPage);
            }
            lastPage = activityName;

            routeEvent(false, "$auto_page_s", properties, timestamp, -1); //$NON-NLS-1$

            // The session is told about the page only after the event has been routed.
            sessionInfo.onResume2(activityName, activityHashCode, timestamp);
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    /**
     * Unlike onPageStart, this has no empty-name check. A positive duration becomes the dur
     * property in saveEvent.
     */
    synchronized void onPageEnd(final String activityName, final int activityHashCode, final long timestamp, final long duration, boolean isSubProcess) {
        try {
            if (!initialized) {
                warnIfNotInitialized();
                return;
            }

            if (!AgentUtils.isMainProcess(appContext)) {
                return;
            }


            Logger2.logDebug("Activity[%s] duration[%s]", activityName, duration); //$NON-NLS-1$

            Map<String, String> properties = new HashMap<String, String>(3);
            properties.put("page", activityName); //$NON-NLS-1$
            if (isSubProcess) {
                properties.put("sub", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            routeEvent(false, "$auto_page_e", properties, timestamp, duration); //$NON-NLS-1$

            sessionInfo.onPause2(activityName, activityHashCode, timestamp);
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    /**
     * Manual page tracking with trimmed names, where pre is the current manual page. This method
     * is not synchronized, and its shared state lives in a concurrent map and an atomic reference.
     */
    void trackPageStart(final String activityName, final long timestamp) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        String name = activityName.trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        Map<String, String> properties = new HashMap<String, String>(2);
        properties.put("page", name); //$NON-NLS-1$
        if (!TextUtils.isEmpty(currentPage.get())) {
            properties.put("pre", currentPage.get()); //$NON-NLS-1$
        }
        currentPage.set(name);
        pageStartTimes.put(name, timestamp);

        routeEvent(false, "pages", properties, timestamp, -1); //$NON-NLS-1$
    }

    void trackPageEnd(final String activityName, final long timestamp) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        String name = activityName.trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        Map<String, String> properties = new HashMap<String, String>(2);
        properties.put("page", name); //$NON-NLS-1$
        // dur is known only when this page's start was tracked: a start at 1000 and an end at 4500
        // give dur=3500. Ending any started page clears currentPage, so start A, start B, end A
        // leaves the next start without pre.
        if (pageStartTimes.containsKey(name)) {
            properties.put("dur", "" + (timestamp - pageStartTimes.get(name))); //$NON-NLS-1$ //$NON-NLS-2$
            currentPage.set(""); //$NON-NLS-1$
            pageStartTimes.remove(name);
        }

        routeEvent(false, "pagee", properties, timestamp, -1); //$NON-NLS-1$
    }

    /**
     * The last step in the main process; it repeats the init and process checks made in
     * routeEvent. Properties are copied, so the caller's map is not changed, and a positive
     * duration overrides any dur already among them.
     */
    private void saveEvent(boolean isPrivate, String funId, Map<String, String> properties, long _offset, long duration) {
        if (!initialized) {
            warnIfNotInitialized();
            return;
        }

        if (TextUtils.isEmpty(funId)) {
            Log.w("WKData", "onEvent funId is empty"); //$NON-NLS-1$
            return;
        }

        funId = funId.trim();
        if (TextUtils.isEmpty(funId)) {
            Log.w("WKData", "onEvent funId is empty"); //$NON-NLS-1$
            return;
        }

        if (!AgentUtils.isMainProcess(appContext)) {
            Logger2.logInfo("save event on sub process");

            return;
        }

        if (isPrivate) {
            // Only private ids are normalized, and only after trimming.
            funId = AgentUtils.normalizeFunId(funId);
        }

        // A manual page end also marks the session as active.
        if ("pagee".equals(funId)) { //$NON-NLS-1$
            sessionInfo.touchLastActive();
        }

        Map<String, String> eventMap = new HashMap<String, String>();
        if (properties != null && properties.size() > 0) {
            eventMap.putAll(properties);
        }
        if (duration > 0) {
            eventMap.put("dur", "" + duration); //$NON-NLS-1$ //$NON-NLS-2$
        }

        AgentUtils.addCommonFields(eventMap, sessionInfo);

        String sessionId = sessionInfo.getSessionId();

        // _offset carries the timestamp that was given to routeEvent.
        EventReporter.getInstance(appContext).saveEvent(funId, eventMap, sessionId, _offset);

        // Analytics is notified after each event handed to the reporter.
        dataManager.notifyEventSaved();
    }

    /**
     * funId is passed on untrimmed; MultiProcessFacade and saveEvent each trim it themselves.
     */
    void routeEvent(boolean isPrivate, final String funId, final Map<String, String> properties, final long _offset, final long duration) {
        if (!initialized) {
            warnIfNotInitialized();
            return;
        }

        if (!AgentUtils.isMainProcess(appContext)) {
            if (AgentUtils.hasMultiProcessService(appContext)) {
                MultiProcessFacade.sendEvent(isPrivate, funId, properties, _offset, duration);
            }
            else {
                warnNotConfigured();
            }

            return;
        }

        saveEvent(isPrivate, funId, properties, _offset, duration);
    }

    /**
     * Moves activity callbacks onto TaskRunner, so the synchronized handlers do not run on the
     * caller's thread. isSubProcess is passed as false.
     */
    class ActivityListener implements AppStateListener {
        @Override
        public void onPageStart(final String activityName, final int activityHashCode, final long timestamp) {
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    EventTracker.this.onPageStart(activityName, activityHashCode, timestamp, false);
                }
            });
        }

        @Override
        public void onPageEnd(final String activityName, final int activityHashCode, final long startTime, final long endTime, final long duration) {
            TaskRunner.execute(new Task() {
                @Override
                public void run() {
                    // endTime, not startTime, becomes the page-end timestamp.
                    EventTracker.this.onPageEnd(activityName, activityHashCode, endTime, duration, false);
                }
            });
        }

		/**
		 * The remaining callbacks do nothing for event tracking.
		 */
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
}
