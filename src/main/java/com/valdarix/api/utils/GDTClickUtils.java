/*
 * Resolves a click-tracked download link for an ad. getGDTApkUrl sends a Volley request to the
 * ad's "atu" url action and reads "dstlink" and "clickid" from the JSON "data" object of the
 * response. On success it changes the same ResponseData: the action type becomes 2, "atu" becomes
 * the new link, and the click id is put into its tracking urls. A network error, bad JSON, missing
 * "data" or an empty field calls delegate.onComplate(0, null); success calls
 * delegate.onComplate(1, responseData).
 */
package com.valdarix.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public class GDTClickUtils {	
	
	public void getGDTApkUrl(Context context,VolleySingleton volleySingleton,final ResponseData responseData,final GDTClickDelegate delegate){
		String apkUrl=TypeUtil.ObjectToStringDef(responseData.getUrlAction().get("atu"), null);
		Response.Listener<String> apkUrlListener=new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try{
					JSONObject apkObj=new JSONObject(response);
					// A response without "data" reports failure to the delegate.
					if(!apkObj.has("data")){delegate.onComplate(0, null);return;}
					JSONObject data=apkObj.getJSONObject("data");
					String atu=data.has("dstlink")?TypeUtil.ObjectToString(data.get("dstlink")):"";
					String clickId=data.has("clickid")?TypeUtil.ObjectToString(data.get("clickid")):"";
					// Both fields are required, so either one empty counts as failure.
					if(TextUtils.isEmpty(atu)||TextUtils.isEmpty(clickId))
						delegate.onComplate(0, null);
					else{
						responseData.setActionType(String.valueOf(2));
						Map<String, Object> urlAction=responseData.getUrlAction();
						urlAction.put("atu", atu);
						responseData.setUrlAction(urlAction);
						
						// replaceClickId edits the tracking lists in place and returns the same
						// map, or null when there is no tracking.
						responseData.setTracking(replaceClickId(responseData, clickId));
						delegate.onComplate(1, responseData);
					}
				}catch(Exception e){
					delegate.onComplate(0, null);
				}
			}
		};
		
		Response.ErrorListener apkUrlErrorListener=new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				delegate.onComplate(0, null);
			}
		};
		
		StringRequest apkUrlRequest=new StringRequest(apkUrl, apkUrlListener, apkUrlErrorListener);
		volleySingleton.addToRequestQueue(apkUrlRequest);
	}
	
	/**
	 * Each tracking value is cast to ArrayList<String>, so a value of another type throws
	 * ClassCastException, which getGDTApkUrl's catch turns into a failure.
	 */
	public Map<String,Object> replaceClickId(ResponseData responseData,String clickId){
		Map<String, Object> trackingMap=null;
		if(responseData!=null){
			Map<String, Object> map=responseData.getTracking();
			if(map!=null){
				trackingMap = map;
				for(String key:map.keySet()){
					@SuppressWarnings("unchecked")
					List<String> value=(ArrayList<String>)map.get(key);
					if(value!=null&&value.size()>0){
						// Put the click id into every tracking url that has the placeholder
						ListIterator<String> valueIterator=value.listIterator();
						while(valueIterator.hasNext()){
							String url=valueIterator.next();
							// For example, with clickId "abc", "x={DBT_CLICK_ID}" becomes "x=abc";
							// ListIterator.set replaces the entry without disturbing the
							// iteration.
							if(url.contains("{DBT_CLICK_ID}"))
								valueIterator.set(url.replace("{DBT_CLICK_ID}", clickId));
						}
					}
				}
			}
		}
		return trackingMap;
	}
}
