/*
 * Switches the upload configuration between foreground and background with hysteresis. A counter
 * climbs on onForeground and falls on onBackground. Crossing a limit calls
 * EventTracker.applyConfig with status 1 or 0 and flips inBackground. Separately, it keeps expiry
 * flags in a private SharedPreferences file.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennora.openapi.common.WKCommon;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionCounter {
    private static final int backgroundThreshold = BytesCodec.getBackgroundThreshold();
    private static final SessionCounter instance = new SessionCounter();
    private AtomicInteger foregroundCount = new AtomicInteger(Integer.valueOf(0));
    private AtomicBoolean inBackground = new AtomicBoolean(true);
    
    private SharedPreferences prefs = null;

    private SessionCounter() {
    }

    public static SessionCounter getInstance() {
        return instance;
    }
    
    public boolean isForeground() {
    	return !inBackground.get();
    }

    /**
     * Counts only while in background. A negative count is reset first, so three calls in a row
     * switch to status 1: from -2, the calls give 1, 2 and 3, and the third switches.
     */
    public void onForeground() {
        if (!inBackground.get()) {
            return;
        }

        if (foregroundCount.get() < 0) {
            foregroundCount.set(0);
        }

        if (foregroundCount.addAndGet(1) >= 3) {
            Context context = WKCommon.getInstance().getApplication().getApplicationContext();

            EventTracker tracker = WKData.getEventRecorder();
            tracker.applyConfig(1, false, context);
            inBackground.set(false);
        }
    }

    public void onBackground() {
        if (inBackground.get()) {
            return;
        }

        if (foregroundCount.get() > 0) {
            foregroundCount.set(0);
        }

        // A positive count was reset to zero just above. With a backgroundThreshold of 2, the
        // first call gives -1 and the second gives -2, which switches to status 0.
        if (foregroundCount.addAndGet(-1) <= (-1 * backgroundThreshold)) {
            Context context = WKCommon.getInstance().getApplication().getApplicationContext();

            EventTracker tracker = WKData.getEventRecorder();
            tracker.applyConfig(0, false, context); 
            inBackground.set(true);
        }
    }
    
    private synchronized SharedPreferences getPrefs() {
    	if(prefs != null)
    		return prefs;

    	Context context = WKCommon.getInstance().getApplication().getApplicationContext();
    	prefs = context.getSharedPreferences("__wk_agent_snail_1220", Context.MODE_PRIVATE);
    	return prefs;	
	}

    /**
     * A value of zero or less removes the flag. Values over 24 are divided by 24 with integer
     * division, so 48 becomes 2 and 30 becomes 1, while 24 stays 24. The stored value is the
     * expiry time BytesCodec computes from that number.
     */
    public synchronized void saveTimedFlag(String key, int serverTs){
    	int mininutes = serverTs; 
    	SharedPreferences preferences = getPrefs();
    	if(mininutes <= 0){
    		if(preferences.contains(key)){
    			preferences.edit().remove(key).commit();
    		}
    		return;
    	}
    	
    	if(mininutes > 24){
    		mininutes = mininutes / 24;
    	}
		preferences.edit().putLong(key, BytesCodec.expireTimeAfter(mininutes)).commit();
    }
    
    /**
     * True when the key is absent, stored as 0, or past its expiry time, and a past expiry also
     * removes the key. False while the current time in milliseconds is at or before the stored
     * value.
     */
    public synchronized boolean isFlagValid(String key){
    	boolean isVilid = true;
    	SharedPreferences preferences = getPrefs();
    	if(preferences.contains(key)){
    		long flag = preferences.getLong(key, 0);
    		if(flag != 0){    		
    			long ts = System.currentTimeMillis();
    			if(ts > flag){
        			preferences.edit().remove(key).commit();
    			}

    			if(ts <= flag){
    				isVilid = false;
    			}
    		}
    	}
    	
    	return isVilid;
    }
    
}
