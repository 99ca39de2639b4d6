/*
 * Wraps Android logging so that messages are written only while the service reports debug mode.
 * Exceptions are logged at error level as their full stack trace.
 */
package com.vallavan.lib.leto.log;

import android.util.Log;

import com.vallavan.lib.leto.main.LetoService;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LetoLog {
	public static void debug(String TAG, String message)
	{
		// The debug flag is read on every call, so changing it takes effect at once.
		if(LetoService.getInstance().isDebugMode())
			Log.d(TAG, message);
	}

	public static void warn(String TAG, String message)
	{
		if(LetoService.getInstance().isDebugMode())
			Log.w(TAG, message);
	}
	
	public static void error(String TAG, String message)
	{
		if(LetoService.getInstance().isDebugMode())
			Log.e(TAG, message);
	}

	public static void logException(String TAG, Exception exception)
	{
		error(TAG, stackTraceToString(exception));
	}
	
	/**
	 * Prints the trace into an in-memory writer and returns that text. If this fails, the failure
	 * is logged and a fixed placeholder is returned, so the caller always gets a string.
	 */
	private static String stackTraceToString(Throwable tr) {
        try{
            String stackInfo = "";
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.close();
            stackInfo = sw.toString();
            return stackInfo;
        }
        catch(Throwable e){
        	error("LetoTrace", "class LetoTrace.java - method getAllStackInformation(Throwable) catch error " + e);
        }
        return "unknown: get stack information error";
    }

}
