/*
 * Resolves app storage paths from the application context given by UserApp.curApp(): an "api"
 * folder in app-specific external storage, falling back to internal storage, and the external
 * Downloads folder.
 */
package com.valdarix.api.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.valdarix.common.UserApp;

public class FileUtils {
	public final static String LOCATDIR = "api";
	private final static String TAG = "FileUtils";
	
	public static String getLocatDirPath(){
		String path=null;
		// getExternalFilesDir returns null when shared storage is unavailable, so the exception
		// from getAbsolutePath is logged and path stays null.
		try {
			path=UserApp.curApp().getExternalFilesDir(LOCATDIR).getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.LogD(TAG, " e : "+ e.getMessage());
		}
		
		// The internal files directory is used whenever the external path is null or empty.
		if(TextUtils.isEmpty(path))path=UserApp.curApp().getFilesDir().getAbsolutePath();
		return path;
	}
	public static String getExternalDownload(){
		String path=null;
		try {
			path=UserApp.curApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.LogD(TAG, " e : "+ e.getMessage());
		}
		// This method has no fallback and returns null when external storage can't be resolved.
		return path;
	}
}
