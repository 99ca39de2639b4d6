/*
 * Holds one native ad's content map and forwards view events (attach, click, removal) to an
 * optional listener; with no listener set, these calls do nothing.
 */
package com.valdarix.jh.adapters;

import android.view.View;

import java.util.HashMap;

public class DAUNativeAdsInfo {
	private DAUNativeAdsInfoListener listener;
	
	/**
	 * Null until setContent, which stores the given map itself, so the caller and this object
	 * share it.
	 */
	private HashMap<String, Object> content;
	
	public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener){
		this.listener = listener;
	}
	
	/**
	 * 获取内容中的对应key的值
	 * @param key
	 * @return
	 */
	public String getContentValue(String key){
		// A missing map, a missing key or a null value all yield "". Otherwise the value's
		// toString is returned: Integer 5 gives "5".
		if(content!=null){
			Object value =  content.get(key);
			if(value!=null){
				return value.toString();
			}
		}
		
		return "";
	}
	
	/**
	 * 设置AppInfo数据内容
	 * @param content
	 */
	public void setContent(HashMap<String, Object> content) {
		this.content = content;
	}
	
	/**
	 * 获取AppInfo数据内容
	 * @return
	 */
	public HashMap<String, Object> getContent() {
		return this.content;
	}
	
	/**
	 * 设置AppInfo监听
	 * @param listener
	 */
	public void setListener(DAUNativeAdsInfoListener listener) {
		this.listener = listener;
	}
	
	public interface DAUNativeAdsInfoListener{
		/**
		 * 普通广告回调函数，在返回成果后，若有回调函数,此时一般是展示后调用。
		 * @param adView
		 */
		public void onShowNativeAd(View adView);

		/**
		 * 广告被点击后调用
		 * @param adView
		 */
		public void onClickNativeAd(View adView);

		/**
		 * 广告关闭时调用
		 * @param adView
		 */
		public void onRemoveNativeAd(View adView);
	}
	
	//-------------------
		/**
		 * 添加展示的view
		 * @param view
		 */
		public void attachAdView(View view){
			// Attaching a view is reported to the listener as a show.
			if(listener != null){
				listener.onShowNativeAd(view);
			}
		}
		
		/**
		 * 广告点击时调用
		 * @param view
		 */
		public void onClickAd(View view){
			if(listener != null){
				listener.onClickNativeAd(view);
			}
		}
		
		/**
		 * 移除广告作调用
		 * @param view
		 */
		public void onRemoveAd(View view){
			if(listener != null){
				listener.onRemoveNativeAd(view);
			}
		}
}
