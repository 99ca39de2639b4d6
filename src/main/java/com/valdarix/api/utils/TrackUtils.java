/*
 * Sends ad tracking requests for one api id and position type. A ResponseData tracking map holds
 * URL lists keyed by event type. doTrack takes the list for a type, appends a tracking URL from
 * RequestUtil, fills click coordinates, and queues each URL on the Volley queue with the device
 * user agent. canReportClick links the calls: a request clears it, a show sets it, and a click is
 * reported at most once per show. URLs that start with a base64-encoded prefix are never sent; in
 * debug builds they are counted in SqliteHelper's track table instead.
 */
package com.valdarix.api.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackUtils {
	private Context ctx;
	private int apiID;
	private String positionType;
	protected VolleySingleton volleySingleton;
	protected boolean canReportClick = false;
	RequestUtil dbtRequestUtil;

	public TrackUtils(Context ctx, VolleySingleton volleySingleton, int apiID, String positionType) {
		this.ctx            = ctx;
		this.volleySingleton= volleySingleton;
		this.apiID          = apiID;
		this.positionType   = positionType;
		dbtRequestUtil      = new RequestUtil();
		dbtRequestUtil.initParams(ctx);
	}

	public void doTrack(ResponseData adData, String type) {
		doTrack(adData, type, null);
	}

	public void doTrack(ResponseData adData, String type, Position position) {

		// ctx is cast to Activity, so it must be one. After clear() sets it to null, every call
		// returns here.
		if (adData == null || ctx == null || ((Activity)ctx).isFinishing())
			return;

		// Other type strings pass through without touching the flag.
		switch (type) {
			case "Track_request":
				canReportClick = false;
				break;
			case "Track_Show":
				canReportClick = true;
				break;
			case "Track_Click":
				Logger.LogD(positionType, "TrackType.CLICK canReportClick : " + String.valueOf(canReportClick));
				// Example: show then click sends the click, and a second click is dropped until
				// the next show.
				if (!canReportClick) {
					return;
				} else {
					canReportClick = false;
				}
				break;
		}
		doTrack(adData.getTracking(), type, position);
	}


	/**
	 * 开始上报
	 * @param tracking 上报URL
	 * @param type 上报类型
	 * @param position 上报坐标
	 */
	public void doTrack(Map<String, Object> tracking, String type,	Position position) {
		Logger.LogD(positionType, type + ":开始上报");
		if (null != tracking) {
			List<String> urls = new ArrayList<String>();

			// If the map has no key for type, urls stays empty and nothing is sent, including the
			// RequestUtil URL. Copying the list keeps the add out of the caller's map.
			if (tracking.containsKey(type)) {
				urls = new ArrayList<String>((ArrayList<String>)tracking.get(type));
				urls.add(RequestUtil.getDobestTrackURL(ctx, positionType, type,apiID));
			}
			if (null != urls && urls.size() > 0) {
				Logger.LogD(positionType, type + ":开始上报");
				for (String url : urls) {
					// 如果type为点击，需要替换坐标值
					if ("Track_Click".equals(type))
						url = replaceUrl(url, position);
					Logger.LogD(positionType, type + ":开始上报:" + url);
					doTrack(url);
				}
			}
		}
	}
	
	/**
	 * 上报处理
	 * @param url 上报地址
	 */
	public void doTrack(final String url)
	{
		
		// URLs with this decoded prefix skip the network request and go only to trackData.
		if (!url.startsWith(EncodeUtil.getBase64Decode("==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa")))
		{
			// The listeners are null, so the response and any error are ignored. The request only
			// carries the device user agent header.
			StringRequest request=new StringRequest(url, null, null){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers=new HashMap<String, String>();
					headers.put("User-Agent", dbtRequestUtil.getDeviceUA(ctx));
					return headers;
				}
				
			};
			volleySingleton.addToRequestQueue(request);
		}
		// 记录上传数据
		trackData(url);
	}

	/**
	 * 记录上传数据
	 * @param Json_RequestUrl
	 */
	private void trackData(String Json_RequestUrl)
	{
		// tcktype from the URL query becomes the track_type counter. The application context is
		// passed so the singleton does not hold on to the Activity.
		if(Logger.isDebug && Json_RequestUrl.startsWith(EncodeUtil.getBase64Decode("==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa")))
		{
			String tracktype = dbtRequestUtil.getUrlParams(Json_RequestUrl).get("tcktype");
			SqliteHelper.getInstance(ctx.getApplicationContext()).insertTrackData(apiID, positionType, tracktype);
		}
	}
	
	/**
	 * 替换Url 中点击点坐标
	 * @param url
	 * @param paramPosition
	 * @return
	 */
	public static String replaceUrl(String url, Position paramPosition) {

		// Nothing is replaced unless one of the four float placeholders is present and the
		// position is non-null. A URL with only the {DBT_R_...} integer placeholders therefore
		// keeps them. Example: down_x 12.5 gives "12.5".
		if ((url.contains	( "{DBT_DOWN_X}")
				|| url.contains("{DBT_DOWN_Y}")
				|| url.contains("{DBT_UP_X}")
				|| url.contains("{DBT_UP_Y}"))
				&& paramPosition != null) {
			int i = 0;
			if (url.contains("{DBT_DOWN_X}")) {
				url = url.replace("{DBT_DOWN_X}",Float.toString(paramPosition.down_x));
				i++;
			}
			if (url.contains("{DBT_DOWN_Y}")) {
				url = url.replace("{DBT_DOWN_Y}",Float.toString(paramPosition.down_y));
				i++;
			}
			if (url.contains("{DBT_UP_X}")) {
				url = url.replace("{DBT_UP_X}",Float.toString(paramPosition.up_x));
				i++;
			}
			if (url.contains("{DBT_UP_Y}")) {
				url = url.replace("{DBT_UP_Y}",Float.toString(paramPosition.up_y));
				i++;
			}
			// 替换整数形式的坐标
			i = 0;
			if (url.contains("{DBT_R_DOWN_X}")) {
				url = url.replace("{DBT_R_DOWN_X}",Integer.toString(paramPosition.down_r_x));
				i++;
			}
			if (url.contains("{DBT_R_DOWN_Y}")) {
				url = url.replace("{DBT_R_DOWN_Y}",Integer.toString(paramPosition.down_r_y));
				i++;
			}
			if (url.contains("{DBT_R_UP_X}")) {
				url = url.replace("{DBT_R_UP_X}",Integer.toString(paramPosition.up_r_x));
				i++;
			}
			if (url.contains("{DBT_R_UP_Y}")) {
				url = url.replace("{DBT_R_UP_Y}",Integer.toString(paramPosition.up_r_y));
				i++;
			}

		}
		return url;
	}
	
	public static String replaceUrl(String url, int seconds) {

		// -1 leaves the placeholder in the URL as it is.
		if (url.contains("{DBT_PLAY_SEC}") && seconds != -1) {
			url = url.replace("{DBT_PLAY_SEC}", Integer.toString(seconds));
		}
		return url;
	}

	public void clear() {
		ctx = null;
	}

}
