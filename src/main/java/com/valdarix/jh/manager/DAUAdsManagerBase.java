/*
 * Declares the app-facing ad surface: setup, display and teardown for banners, interstitials,
 * splash, video and native ads. It also declares activity lifecycle, back-key, configuration and
 * activity-result hooks that an implementation forwards to its ad controllers. Most members are
 * abstract; the few with empty bodies are optional for subclasses.
 */
package com.valdarix.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;

public abstract  class DAUAdsManagerBase {
	

	//Banner
	public abstract void initBanner(DAUBannerConfig config, Context context, DAUBannerListener callbackListener, ViewGroup adView);

	public abstract void showBanner(boolean animation);

	public abstract void hiddenBanner();

	public abstract void destroyBanner();

	//Interstitial
	public abstract void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener callbackListener);

	public abstract void loadInterstitial();

	public abstract void showInterstitial();

	public abstract boolean isInterstitialReady();

	public abstract void destroyInters();
	
	/**
	 * Empty default, so a subclass without this feature can leave it alone.
	 */
	public void loadVideoInters() {	}

	//Splash
	public abstract void showSplash(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener callbackListener);

	public abstract void removeSplash();

	
	//Video

	public abstract void initVideo(DAUVideoConfig config, Context context, DAUVideoListener callbackListener);

	public abstract void loadVideo();

	public abstract void showVideo();

	public abstract boolean isVideoReady();

	/**
	 * Empty defaults for the two video reporting calls; only subclasses with video reporting need
	 * to override them.
	 */
	public void reportVideoRequest(){}

	public void reportVideoBack(){}

	
	//Native
	public abstract void requestNativeAds(DAUNativeConfig config, int type, Context context, DAUNativeListener callbackListener); 

	
	//基类
	public abstract void resume(Context context);

	public abstract void pause(Context context);

	public abstract void stop(Context context);

	/**
	 * 如果在activity重新OnConfigurationChanged,屏幕横竖屏发生变化时，调用此方法
	 */
	public abstract void onConfigurationChanged(Context context, Configuration newConfig);
	/**
	 * 返回键响应
	 */
	public abstract  boolean onBackPressed();

	public  abstract  void initApplication(Application application);
	
	/**
	 * Empty default; only subclasses that need results from launched activities override it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Static methods are not overridden, so this always returns null; callers must use the
	 * concrete class's own getInstance, such as DAUAdsManagerDBT.getInstance().
	 */
	public static  DAUAdsManagerBase  getInstance(){
		return null;
	}
}
