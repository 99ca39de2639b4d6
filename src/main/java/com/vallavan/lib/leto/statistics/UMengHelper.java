/*
 * Sends statistics events to an optional manager class that is looked up by name at run time. Its
 * static methods are called through reflection, so the library still works when that class is
 * absent. init starts the manager and then sends an INIT event carrying the package name. The
 * switch and download helpers send fixed event keys with the caller's parameters. Every call looks
 * the class up again, and any reflection failure is caught.
 */
package com.vallavan.lib.leto.statistics;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UMengHelper {
	
	private static final String TAG = UMengHelper.class.getSimpleName();
	// The UMeng statistics module is optional and reached only through reflection
	private static String UMENG_MANAGER_CLASS = "com.pelnefen.game.statistics.umeng.UMengManager";
	
    public static void init(Context context) {
    	if (isSupported()) {
			try {
				Class clazz = Class.forName(UMENG_MANAGER_CLASS) ;  
				Method method = clazz.getMethod("init", Context.class);  
				// Passing the Class as the receiver works because invoke ignores the receiver for
				// static methods.
				method.invoke(clazz, context);  
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
        // The INIT event is still attempted when init failed; sendEvent repeats the support check
        // itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put("PACKAGE_NAME",context.getPackageName());
        sendEvent(context,"INIT",params);
    }
    
    private static void sendEvent(Context context, String key, Map<String, String> params) {
		if (!isSupported()) {
			Log.d(TAG,"the sdk version isnot support umeng!");
			return;
		}
    	try {
			Class clazz = Class.forName(UMENG_MANAGER_CLASS) ;  
			Method method = clazz.getMethod("sentEvent", Context.class, String.class, Map.class);
			method.invoke(clazz, context, key, params);
		} catch (Throwable e) {
		} 
    }

    public static void sendSwitchEvent(Context context, Map<String, String> params) {
        sendEvent(context, "LETO_GAME_SWITCH", params);
    }
    
    public static void sendDownloadEvent(Context context, Map<String, String> params) {
    	sendEvent(context, "LETO_GAME_DOWNLOAD", params);
    }
    
	private static boolean isSupported() {
		boolean flag;
		try {
			Class.forName(UMENG_MANAGER_CLASS);
			flag = true;
		} catch (ClassNotFoundException e) {
			Log.w("Leto", "unsupport umeng statistic");
			flag = false;
		} catch (NullPointerException e) {
			flag = false;
		}
		return flag;
	}
}
