/*
 * Sends log calls to UserApp's logging and picks the tag from an ad format key; warnings are
 * logged at debug level.
 */
package com.valdarix.api.utils;

import com.valdarix.common.UserApp;

public class Logger {
	public final static String TAG = "API";
	public final static String TAGS = "API Splash";
	public final static String TAGB = "API Banner";
	public final static String TAGV = "API Video";
	public final static String TAGI = "API Insert";
	public static boolean isDebug=true;
	public static void LogD(String mtag, String msg) {
		UserApp.LogD(getTag(mtag), msg);
	}

	public static void LogW(String mtag, String msg) {
		LogD(mtag, msg);
	}

	public static void LogE(String mtag, String msg) {
		UserApp.LogE(getTag(mtag), msg);
	}

	// Maps an ad format key to its log tag
	private static String getTag(String mtag) {
		// For example, "ban" logs under "API Banner"; any other key, null included, falls back to
		// "API".
		if ("ban".equals(mtag))
			return TAGB;
		else if ("itst".equals(mtag))
			return TAGI;
		else if ("splash".equals(mtag))
			return TAGS;
		else if ("video".equals(mtag))
			return TAGV;
		return TAG;
	}
}
