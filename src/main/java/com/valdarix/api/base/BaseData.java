/*
 * Fetches ad data for one position type and reports it to a BaseDataDelegate, using Volley for
 * network calls and a local SQLite store as the handoff point. request and requestFeed both send a
 * tracking call first. Each then either answers at once, or queues a StringRequest whose body is
 * saved by ResponseUtil.saveResponseData and read back through readLocalData. The immediate
 * answers are a failure when UserApp design mode is 1, a cached row, or config entries for apiID
 * 21. For apiID 21, requestFeed builds its result from the DobestAdsManager config instead of the
 * network.
 */
package com.valdarix.api.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.valdarix.api.config.DobestAdsManager;
import com.valdarix.api.config.bean.AdsList;
import com.valdarix.api.config.bean.ConfigRootBean;
import com.valdarix.api.utils.BaseDataDelegate;
import com.valdarix.api.utils.Logger;
import com.valdarix.api.utils.RequestUtil;
import com.valdarix.api.utils.ResponseData;
import com.valdarix.api.utils.ResponseUtil;
import com.valdarix.api.utils.SDKException;
import com.valdarix.api.utils.SqliteHelper;
import com.valdarix.api.utils.TrackUtils;
import com.valdarix.common.UserApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData {
	protected Context ctx;
	/**
	 * Serves as both the log tag and the ad type key used for SQLite rows and config lookups, so
	 * one instance handles one position type.
	 */
	protected String positionType;

	protected VolleySingleton volleySingleton;
	private long mRequestTime = 0;

	public BaseData(Context context, String positionType) {
		this.ctx = context;
		this.positionType = positionType;
		volleySingleton = VolleySingleton.getInstance(context);
	}

	/**
	 * Joins the asset's lines with no separators, so line breaks are dropped. On an IOException it
	 * returns whatever was read so far, which may be an empty string.
	 */
	public String readAssestConfig(Context ctx, String path) {
		StringBuilder result = new StringBuilder();
		try {
			AssetManager am = ctx.getAssets();
			BufferedReader br = new BufferedReader(new InputStreamReader(am.open(path)));
			String next = "";
			while (null != (next = br.readLine())) {
				result.append(next);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Same line-joining read as readAssestConfig, kept private.
	 */
	private String readAssets(Context ctx, String path) {
		StringBuilder result = new StringBuilder();
		try {
			AssetManager am = ctx.getAssets();
			BufferedReader br = new BufferedReader(new InputStreamReader(am.open(path)));
			String next = "";
			while (null != (next = br.readLine())) {
				result.append(next);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return result.toString();
	}

	// data feed request

	/**
	 * 请求返回单次广告数据,未解析
	 * 
	 * @param sdkId
	 * @param appId
	 * @param trackStr
	 * @param delegate
	 */

	protected void request(final int apiID, String sdkId, String appId, String trackStr, final BaseDataDelegate delegate) {
		// Tracking is sent before the design-mode check, so even a refused request reports
		// trackStr.
		TrackUtils trackUtils = new TrackUtils(ctx, volleySingleton, apiID, positionType);
		trackUtils.doTrack(trackStr);
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				Logger.LogD(positionType, "---------result" + s);
				try {
					// The response is stored first and then read back, so the delegate gets the
					// row parsed from the database rather than s itself. If saving produces no row
					// for this apiID and type, the failure callback fires.
					ResponseUtil.saveResponseData(s, ctx);
					ResponseData data = readLocalData(apiID, positionType);
					if (data != null) {
						delegate.onRecieveSuccess(data);
					} else {
						delegate.onRecieveFailed("读取本地数据为空");
					}
				} catch (SDKException e) {
					delegate.onRecieveFailed("SDK返回错误：" + e.getMessage());
					e.printStackTrace();
				} catch (JSONException e) {
					delegate.onRecieveFailed("解析JSON错误");
					e.printStackTrace();
				}

			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				delegate.onRecieveFailed("API数据请求错误:" + arg0.getMessage());
			}
		};

		// With design mode 1 the delegate fails at once and no network request is queued.
		if (isShenheOpen(ctx)) {
			delegate.onRecieveFailed("shen he kai");
		} else {

			// A cached row for this apiID and positionType is delivered synchronously, so the URL
			// is built and a request queued only on a miss.
			ResponseData requestData = readLocalData(apiID, positionType);
			if (requestData == null) {
				RequestUtil requestUtil = new RequestUtil();
				String url = requestUtil.getURL(ctx, positionType, apiID, sdkId, appId);
				com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, listener,
						errorListener);
				volleySingleton.addToRequestQueue(request);
			} else {
				delegate.onRecieveSuccess(requestData);
			}
		}

	}



	/**
	 * 请求返回本地广告平台数据,并解析处理.
	 * 
	 * @param apiID
	 *            广告平台
	 * @param sdkId
	 * @param appId
	 * @param delegate
	 */
	protected void requestFeed(final int apiID, String sdkId, String appId, final BaseDataDelegate delegate) {
		Logger.LogD(positionType, "-------------------开始请求" + apiID + "广告平台的数据");
		TrackUtils trackUtils = new TrackUtils(ctx, volleySingleton, apiID, positionType);
		// Unlike request, the tracking URL here is built internally from the "Track_request" event
		// name rather than passed in.
		trackUtils.doTrack(RequestUtil.getDobestTrackURL(ctx, positionType, "Track_request", apiID));
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				try {
					ResponseUtil.saveResponseData(s, ctx);
					List<ResponseData> responseArrayList = new ArrayList<ResponseData>();
					// The loop ends only when readLocalData returns null, so it depends on
					// successive getAdData calls yielding different rows and eventually none.
					while (true) {
						ResponseData responseData = readLocalData(apiID, positionType);
						if (responseData == null) {
							break;
						} else {
							responseArrayList.add(responseData);
						}
					}
					// A response that stores no rows for this apiID is reported as a failure, not
					// as an empty success.
					if (responseArrayList.size() > 0) {
						delegate.onRecieveSuccess(responseArrayList);
					} else {
						delegate.onRecieveFailed("SDK返回错误广告数量为0");
					}
				} catch (SDKException e) {
					delegate.onRecieveFailed("SDK返回错误：" + e.getMessage());
					e.printStackTrace();
				} catch (JSONException e) {
					delegate.onRecieveFailed("解析JSON错误");
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				delegate.onRecieveFailed("API数据请求错误:" + arg0.getMessage());
			}
		};

		if (isShenheOpen(ctx)) {
			delegate.onRecieveFailed("shen he kai");
		} else {
			// apiID 21 never goes to the network. If the config has ads but none match
			// positionType, getResponseList returns an empty list, and onRecieveSuccess is called
			// with it.
			if (apiID != 21) {
				RequestUtil requestUtil = new RequestUtil();
				String url = requestUtil.getURL(ctx, positionType, apiID, sdkId, appId);
				com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, listener,
						errorListener);
				volleySingleton.addToRequestQueue(request);
			} else {
				List<ResponseData> responseList = getResponseList(positionType);
				if (responseList != null) {
					delegate.onRecieveSuccess(responseList);
				} else {
					delegate.onRecieveFailed("广告配置为空");
				}
			}

		}

	}

	/**
	 * 读取本地广告平台数据,并解析处理.
	 * 
	 * @param apiID
	 *            广告平台
	 * @param type
	 *            banner 或是native;
	 * @return
	 */
	private ResponseData readLocalData(int apiID, String type) {
		Logger.LogD(type, "读取本地数据 readLocalData apiID : " + apiID);
		ResponseData data = null;
		String dataJson = null;
		SqliteHelper sqliteHelper = SqliteHelper.getInstance(ctx.getApplicationContext());
		dataJson = sqliteHelper.getAdData(apiID, type);
		if (dataJson != null) {
			Logger.LogD(type, "读取本地数据");
			try {
				data = ResponseUtil.getDBTResponseData(new JSONObject(dataJson));
				Logger.LogD(type, "data : " + data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 读取api广告平台数据
	 * 
	 * **/
	private ResponseData getResponseData(String ad_type) {
		List<ResponseData> d_info = getResponseList(ad_type);
		if (d_info != null && d_info.size() == 1) {
			return d_info.get(0);
		}
		return null;
	}

	/**
	 * Returns null when the config is not loaded or its ads list is null or empty. Otherwise it
	 * returns ResponseUtil's result for the first AdsList whose ad type equals ad_type, or an
	 * empty list when none matches.
	 */
	private List<ResponseData> getResponseList(String ad_type) {
		List<ResponseData> d_infos_null = null;
		List<ResponseData> d_infos = new ArrayList<ResponseData>();
		List<AdsList> dataList = new ArrayList<AdsList>();
		ConfigRootBean configRootBean = DobestAdsManager.getInstance().getConfig(this.ctx);

		if (configRootBean != null) {
			dataList = configRootBean.getAdsList();
			if (null != dataList && dataList.size() >= 1) {

				for (int i = 0; i < dataList.size(); i++) {
					AdsList da = dataList.get(i);
					if (TextUtils.equals(ad_type, da.getAdType())) {
						d_infos = ResponseUtil.getApiResponseData(ctx, da);
						return d_infos;
					}
				}
			} else {
				Logger.LogD("getResponseData", "adsLists null");
				return d_infos_null;
			}
			return d_infos;
		}
		return d_infos_null;

	}

	// 返回true 为审核模式，不请求数据
	private boolean isShenheOpen(Context context) {
		// Only a non-null context with design mode exactly 1 blocks requests; any other mode, or a
		// null context, lets them through.
		if (context != null && UserApp.getDesignMode(context) == 1) {
			Logger.LogD(positionType, "isShenheOpen shenhe 1 ");
			return true;
		}
		return false;
	}

}
