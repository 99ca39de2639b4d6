/*
 * Periodically fetches the ad-zone config from a remote endpoint and installs it through
 * DAUConfigFileManger. ReqRotaConfig schedules ReqRotaTask every 600 seconds on a single-thread
 * executor, and the task skips the request while isShenhe reports design mode. startReqCfg builds
 * a URL whose query carries cfgVer in plain text and the remaining parameters encrypted into
 * ENCODE_DATA, then queues a Volley request. A successful, valid response is written to disk and
 * reported to the ConfigChangeListener. A response with a different appId is discarded; the new
 * appId is adopted and the request is sent again. onDestroy stops the queue and executor, so the
 * instance is not reused after it.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.api.utils.EncodeUtil;
import com.google.gson.Gson;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUNetConfig {
	private final static String KEY_FIRST_LOAD = "key_first_load";
	/**
	 * Last non-empty cfgVer taken from DAUAdzManager; it stays "0" until one is known and keeps
	 * its previous value if the manager's becomes empty.
	 */
	private String CFGVER = "0";
	/**
	 * Volley policy: 2000 ms initial timeout, up to 20 retries, and Volley's default backoff
	 * multiplier.
	 */
	private static final int ReqTimeOut = 2000;             //重试超时
	private static final int ReqRetryMax = 20;               //重试max
	private Context ctx;
	private RequestQueue requestQueue;
	private ConfigChangeListener mConfigChangeListener;
	private Gson gson = null;

	/**
	 * The device and app parameters are gathered once here and reused for every request.
	 */
	public DAUNetConfig (Context context, RequestQueue requestQueue) {
		gson = new Gson();
		this.ctx = context;
		this.requestQueue = requestQueue;
		getBaseParams(context);
	}

	private final static String URL_CFG = "getAdzCfg.do";

	/**
	 * Encoded root address that getRootUrl decodes with EncodeUtil; URL_CFG is appended to it.
	 */
	private final static String URL_ROOT = "vAHch9SeyF1ckF2LuNmLyFGdzJ2bt5SeyF3ckF2LvoDc0RHa";

	private String getRootUrl() {
		return EncodeUtil.getBase64Decode(URL_ROOT);
	}


	/**
	 * Runs on the executor thread; while isShenhe returns true the tick does nothing, but the
	 * schedule keeps running.
	 */
	class ReqRotaTask implements Runnable {

		@Override
		public void run() {
			if (!isShenhe()) {
				startReqCfg();
			}
		}
	}
	
	public void ReqRotaConfig () {
		ReqRotaTask rotaTask = new ReqRotaTask();
		// The first launch ever waits 1 second and records the flag; later launches request
		// immediately; after that the task repeats every 600 seconds.
		long delayInitTime = 1;
		if (!TextUtils.isEmpty(ClassUtil.getSharePrefParamValue(ctx, KEY_FIRST_LOAD, null))) {
			delayInitTime = 0;
		} else {
			ClassUtil.setSharePrefParamValue(ctx, KEY_FIRST_LOAD, "1");
		}
		service.scheduleAtFixedRate(rotaTask, delayInitTime, 600, TimeUnit.SECONDS);

	}
	
	/**
	 * Stops pending requests and the schedule and drops the context; calling ReqRotaConfig
	 * afterwards would hit a null executor.
	 */
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		if (service!= null) {
			service.shutdownNow();
			service = null;
		}
		ctx = null;
	}
	
	public void startReqCfg () {
		Response.Listener<String> successLsn = new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				DAULogger.LogDForConfig("配置请求成功 data : " + data);
				AdzConfig adzConfig = null;

				try {
					adzConfig = gson.fromJson(data, AdzConfig.class);
				} catch (Exception e) {
					DAULogger.LogDForConfig("Exception e : " + data);
				}

				// A response missing code, appId or cfgVer is ignored without touching the stored
				// file.
				if (adzConfig == null || TextUtils.isEmpty(adzConfig.getCode())
						|| TextUtils.isEmpty(adzConfig.getAppId())
						|| TextUtils.isEmpty(adzConfig.getCfgVer())) {
					return;
				}

				// Accepted only when code ends in "0" and the appId matches the current one; a
				// mismatch triggers needFixAppId's re-request instead.
				if (adzConfig.getCode().endsWith("0") && !needFixAppId(adzConfig.getAppId())) { //成功
					boolean ret = DAUConfigFileManger.getInstance().modifyNetConfig(ctx, data);

					//修改配置后才回调转化拉到的配置
					if (ret) {
						if (mConfigChangeListener != null) {
							mConfigChangeListener.onConfigChange();
						}
					}
				}
			}
		};

		Response.ErrorListener errorLsn = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				DAULogger.LogDForConfig("配置请求网络失败：" + error);

			}
		};
		// appId is added before the base parameters are merged in.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(DAUNetConfig.key_appId, DAUAdzManager.getInstance().appId);

		params.putAll(mParamsHashMap);

		String url = getRootUrl() + URL_CFG;
		url = getURL(url, params);

		DAULogger.LogDByDebug("startReqRotaConfig url : " + url);
		StringRequest request = new StringRequest(url,successLsn, errorLsn);
		request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(request);



	}


	/**
	 * Returns true when the server's appId differs from the current one, after storing it on
	 * DAUAdzManager and issuing a fresh request with it, so the caller drops this response.
	 */
	private boolean needFixAppId(String netAppId){
		DAULogger.LogDForConfig("needFixAppId appId : " + DAUAdzManager.getInstance().appId);
		DAULogger.LogDForConfig("needFixAppId netAppId : " + netAppId);

		//只做替换AppId
		if (!TextUtils.equals(DAUAdzManager.getInstance().appId, netAppId)) {
			DAUAdzManager.getInstance().appId = netAppId;
			startReqCfg();
			return true;
		}

		return false;
	}

	public String getURL(String url, HashMap<String, Object> params) {
		// cfgVer is refreshed from DAUAdzManager on every call, so the request reports the version
		// loaded by the last jsonBeanToConfig.
		if (!TextUtils.isEmpty(DAUAdzManager.getInstance().cfgVer)) {
			CFGVER = DAUAdzManager.getInstance().cfgVer;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(url);
		String baseAllString = null;
		if (params != null && !params.isEmpty()) {
			StringBuilder baseParam = new StringBuilder();
			// Produces root + "getAdzCfg.do?cfgVer=<ver>&ENCODE_DATA=", and the encrypted
			// parameter string follows the "=".
			sb.append("?").append( DAUNetConfig.key_cfgVer).append("=").append(CFGVER).append("&").append( DAUNetConfig.key_ENCODE_DATA).append("=");
			Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();
				// String values are URL-encoded and other values use their string form; e.g. appId
				// "a b" becomes "appId=a+b", and devType becomes "devType=1".
				if (entry.getValue() instanceof String) {
					baseParam.append(entry.getKey()).append('=').append(urlEncode((String) entry.getValue()));
				} else {
					baseParam.append(entry.getKey()).append('=').append(entry.getValue());
				}
				// At the last entry the joined "k=v&k=v" string is encrypted with DBT_EasyEncrypt
				// and appended; HashMap iteration order decides the parameter order.
				if (iterator.hasNext()) {
					baseParam.append('&');
				} else {
					String baseParamString = baseParam.toString();
					baseParamString = EncryptUtil.DBT_EasyEncrypt(baseParamString);

					baseAllString = sb.toString();
					baseAllString += baseParamString;
				}
			}
		}
		// Stays null when params is null or empty, since the URL is only assembled on the last
		// entry.
		return baseAllString;
	}
	
	private String urlEncode(String str) {  
	    String encode;  
	    // A null value becomes an empty string; if UTF-8 is reported as unsupported, the raw text
	    // is used.
	    if (str == null)  
	        encode = "";  
	    else  
	        try {  
	            encode = URLEncoder.encode(str, "UTF-8");  
	        } catch (UnsupportedEncodingException e) {  
	            encode = str;  
	        }  
	    return encode;  
	}  
	
	public static final String key_ENCODE_DATA = "ENCODE_DATA";
	//	=========== 配置参数
	public static final String key_appId = "appId";                     		//开发者ID
	public static final String key_pkg = "pkg";               		//包名
	public static final String key_appVer = "appVer";                   		//	应用版本
	public static final String key_chnl = "chnl";                      //平台渠道
	public static final String key_devType = "devType";                   		//设备类型
	public static final String key_cfgVer = "cfgVer";
	public static final String key_adzId = "adzId";
	public static final String key_osVer = "osVer";
	public static final String key_sdkVer = "sdkVer";
	public static final String key_upVer = "upVer";
	public static final String key_apiVer = "apiVer";
	public static final String key_deviceModel = "deviceModel";
	public static final String key_constantVer = "constantVer";
	
	/**
	 * Filled by getBaseParams in the constructor and merged into each request's parameters.
	 */
	HashMap<String, Object> mParamsHashMap = new HashMap<String, Object>();
	
	private void getBaseParams(Context ctx) {
		mParamsHashMap.put(key_pkg, UserApp.getAppPkgName(ctx));
		mParamsHashMap.put(key_appVer, UserApp.getVersionName(ctx));
		mParamsHashMap.put(key_chnl, UserApp.getAppChannel());
		// Numeric values such as 1, 1.1 and 1.02 are written through their string form, without
		// URL encoding.
		mParamsHashMap.put(key_devType, 1);
		mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);
		mParamsHashMap.put(key_sdkVer, 1.1);
		mParamsHashMap.put(key_deviceModel, ClassUtil.toURLEncoded(UserApp.getMode()));
		mParamsHashMap.put(key_constantVer, 1.02);
		mParamsHashMap.put(key_upVer, "2.0");
		mParamsHashMap.put(key_apiVer, "2.0");
	}

	/**
	 * Field initializers run before the constructor body, so the executor exists before
	 * ReqRotaConfig can use it; onDestroy nulls it.
	 */
	ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

	public void setConfigChangeListener(ConfigChangeListener mListener) {
		this.mConfigChangeListener = mListener;
	}

	public static interface ConfigChangeListener {
		public void onConfigChange();
	}

	private boolean isShenhe() {
		// Design mode 1 suppresses config requests; with a null context, such as after onDestroy,
		// this returns false.
		if (ctx != null && UserApp.getDesignMode(ctx) == 1) { //设计模式
			DAULogger.LogDForConfig("shenhe 1 ");
			return true;
		}
		DAULogger.LogDForConfig("shenhe 0 ");
		return false;
	}

}
