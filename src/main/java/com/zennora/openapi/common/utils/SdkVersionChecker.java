/*
 * Runs a background check that, only in a debuggable app, fetches the newest published SDK
 * version. If that version is newer than the bundled one, it logs a boxed warning at error level
 * under tag WK. VersionUtils.checkSDKVersion creates it and starts it on its own thread because
 * the fetch blocks on network I/O. Any Throwable, including a non-numeric version segment, is
 * swallowed.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

final class SdkVersionChecker implements Runnable{
	final Context context;
	final String sdkVersion;

	SdkVersionChecker(Context context, String sdkVersion){
		this.context = context;
		this.sdkVersion = sdkVersion;
	}

	@Override
	public void run() {
		try{
			boolean isDebug = (context.getApplicationContext().getApplicationInfo().flags &
					ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			// Release builds return here, so they make no network request.
			if(!isDebug){
				return;
			}
			String serverVersion = VersionUtils.fetchSdkVersion();
			if(TextUtils.isEmpty(serverVersion)){
				return;
			}
			boolean needUpdate = compareVersions(serverVersion, sdkVersion) > 0;
			if(needUpdate) {
				String tip = "# Current wifi open sdk is deprecated, please update to " + serverVersion + "!!! #\n";
				Log.e("WK",
						" \n##################################################################\n" +
								tip +
								tip +
								tip +
								"# You can download it from https://open.zennora.com/#/download      #\n" +
								"##################################################################\n\n");
			}
		}catch(Throwable t){
		}
	}

	/**
	 * Skips equal leading segments, then compares the first differing pair numerically, or the
	 * segment counts if one side ran out. For example, 2.10 vs 2.9 gives 1, and 1.2 vs 1.2.0 gives
	 * -1. A non-numeric differing segment throws NumberFormatException.
	 */
	private static int compareVersions(String version1, String version2) {
		String[] segs1 = version1.split("\\.");
		String[] segs2 = version2.split("\\.");
		int i = 0;
		for (; i < segs1.length; i++) {
			if (i >= segs2.length || !segs1[i].equals(segs2[i])) {
				break;
			}
		}

		if (i >= segs1.length || i >= segs2.length) {
			return Integer.signum(segs1.length - segs2.length);
		} else {
			Integer v1 = Integer.valueOf(segs1[i]);
			Integer v2 = Integer.valueOf(segs2[i]);
			return Integer.signum(v1.compareTo(v2));
		}
	}
}
