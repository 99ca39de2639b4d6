/*
 * Provides the blocking SDK version lookup and the entry point that runs SdkVersionChecker on a
 * new thread. fetchSdkVersion returns the JSON result field only when the HTTP status is 200 and
 * the JSON code is "0000". Every other outcome, including any Throwable, yields null.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VersionUtils {
	/**
	 * Must run off the main thread, where Android raises NetworkOnMainThreadException, which the
	 * catch turns into null.
	 */
	static String fetchSdkVersion(){
		HttpURLConnection connection = null;
		try{
			connection = (HttpURLConnection) new URL("https://open.zennora.com/api/sdkversion/get?product=aio").openConnection();
			if(connection.getResponseCode() == 200){
				StringBuilder responseBuilder = new StringBuilder();
				InputStreamReader isr = new InputStreamReader(connection.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				String tmp = null;
				while ((tmp = br.readLine()) != null) {
					responseBuilder.append(tmp).append("\n");
				}
				isr.close();
				String json = responseBuilder.toString();
				JSONObject jsonObject = new JSONObject(json);
				// optString with a null fallback yields null when code is absent, so the "0000"
				// test fails rather than throwing.
				String code = jsonObject.optString("code", null);
				if("0000".equals(code)){
					return jsonObject.optString("result", null);
				}
			}
		}catch(Throwable t){
			t.printStackTrace();
		}finally {
			if(connection != null){
				connection.disconnect();
			}
		}
		return null;
	}
    /**
     * Returns at once; the only visible outcome is a log line, and a failure to start the thread
     * is ignored.
     */
    public static void checkSDKVersion(Context context, String checkVersion){
		try{
			new Thread(new SdkVersionChecker(context, checkVersion)).start();
		}catch(Throwable t){
		}
	}
}
