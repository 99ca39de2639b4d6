/*
 * Process-wide implementation of the ad manager that keeps one controller each for splash,
 * interstitial, banner and video, creates them in the init and showSplash calls, and forwards
 * every later call to them. Each forward checks for a missing controller first, so calls made
 * before the matching init only log an error, do nothing, or report not ready. Native ads get a
 * new controller per request that is not kept. Activity lifecycle, back-key, configuration and
 * activity-result calls are relayed to whichever held controllers exist, each hook to its own
 * subset.
 */
package com.valdarix.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.adapters.DAUAdsApp;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.controllers.DAUBannerController;
import com.valdarix.jh.controllers.DAUInterstitialController;
import com.valdarix.jh.controllers.DAUNativeController;
import com.valdarix.jh.controllers.DAUSplashController;
import com.valdarix.jh.controllers.DAUVideoController;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.utils.DAULogger;

public class DAUAdsManagerDBT extends DAUAdsManagerBase{

	static DAUAdsManagerDBT instance;
	/**
	 * Container supplied by initBanner; showBanner adds the banner view to it, and destroyBanner
	 * clears it.
	 */
	private ViewGroup mBannerCantiner;
	/**
	 * Set by initBanner only when the context is in portrait; otherwise it keeps its earlier
	 * value, 0 on a fresh instance.
	 */
	private int mStatusBarHeight;


	DAUSplashController mSplashController;
	DAUInterstitialController mIntersController;
	DAUBannerController mBannerController;
	DAUVideoController mVideoController;


	/**
	 * Double-checked lazy creation: the first call builds the instance under the class lock, and
	 * later calls return the same one.
	 */
	public static DAUAdsManagerBase getInstance(){
		if (instance==null){
			synchronized (DAUAdsManagerDBT.class){
				if (instance==null){
					instance = new DAUAdsManagerDBT();
				}
			}
		}
		return instance;
	}


	public void initBanner(DAUBannerConfig config, Context context, DAUBannerListener callbackListener, ViewGroup adView){
		DAULogger.LogDByDebug("initBanner2");

		DAUAdsApp.getInstance().resume(context);
		mBannerCantiner = adView;

		mBannerController = new DAUBannerController(config, context, callbackListener);

		if (context.getResources().getConfiguration().orientation == 1) {//竖屏
			mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(context);
		}
	}

	public void showBanner(boolean animation){

		if (mBannerController == null){
			DAULogger.LogDByDebug("No init Banner");
			return;
		}
		// When the container already holds views, the banner view is first detached from its
		// current parent, because Android rejects addView for a view that already has a parent.
		if (mBannerCantiner != null && mBannerCantiner.getChildCount()>0){
			if (mBannerController.getAdView() != null){
				if (mBannerController.getAdView().getParent()!=null){
					ViewGroup tmpParent = (ViewGroup)mBannerController.getAdView().getParent();
					tmpParent.removeView(mBannerController.getAdView());
				}
			}
		}
		mBannerController.show(animation);
		if (mBannerCantiner != null){
			mBannerCantiner.addView(mBannerController.getAdView());
		}
	}

	public void hiddenBanner(){
		if (mBannerController != null){
			mBannerController.close();
		}
	}

	/**
	 * The controller reference is kept, so a later showBanner still calls show but attaches
	 * nothing until initBanner provides a new container.
	 */
	public void destroyBanner(){
		if (mBannerController != null){
			mBannerController.destroy();
		}

		if (mBannerCantiner != null){
			mBannerCantiner.removeAllViews();
			mBannerCantiner = null;
		}
	}

	public void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener callbackListener){
		// A controller is built only for the exact adzCode INTERSTITAL; any other code leaves
		// mIntersController as it was, null if never set, and later calls just log.
		if (TextUtils.equals("INTERSTITAL",config.adzCode)){
			mIntersController = new DAUInterstitialController(config, context, callbackListener);
		}
	}

	public void loadInterstitial(){
		if (mIntersController != null){
			mIntersController.load();
		}else {
			DAULogger.LogE("No init Interstitial");
		}
	}

	public void showInterstitial(){
		if (mIntersController == null){
			DAULogger.LogE("No init Interstitial");
			return;
		}
		DAULogger.LogE("showInterstitial ");
		mIntersController.show();
	}

	public boolean isInterstitialReady(){
		return mIntersController !=null ? mIntersController.isLoaded():false;
	}

	/**
	 * close() keeps the controller, so loadInterstitial still works afterwards.
	 */
	public void destroyInters(){
		if (mIntersController !=null){
			mIntersController.close();
		}
	}



	public void showSplash(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener callbackListener){
		// Each call replaces the held controller, so removeSplash reaches only the latest splash.
		mSplashController = new DAUSplashController(container, config, context, callbackListener);
		mSplashController.show();
	}

	public void removeSplash(){
		if (mSplashController !=null){
			mSplashController.remove();
		}
	}

	
	//Video
	public void initVideo(DAUVideoConfig config, Context context, DAUVideoListener callbackListener){
		// The controller starts requesting ads in its constructor, so loadVideo is needed only to
		// retry platforms later.
		mVideoController  = new DAUVideoController(config,context,callbackListener);
	}

	public void loadVideo(){
		if (mVideoController !=null){
			mVideoController.load();
		}else {
			DAULogger.LogE("No init Video");
		}
	}

	public void showVideo(){
		if (mVideoController !=null){
			mVideoController.show();
		}else {
			DAULogger.LogE("No init Video");
		}
	}

	
	/**
	 * True once any video adapter has reported loaded and has not yet been shown.
	 */
	public boolean isVideoReady(){
		return mVideoController !=null ? mVideoController.isLoaded():false;
	}
	
	public void reportVideoRequest(){
		if (mVideoController !=null){
			mVideoController.reportVideoRequest();
		}else {
			DAULogger.LogE("No init Video");
		}
	}
	public void reportVideoBack(){
		if (mVideoController !=null){
			mVideoController.reportVideoBack();
		}else {
			DAULogger.LogE("No init Video");
		}
	}
	
	
	
	
	//Native
	public void requestNativeAds(DAUNativeConfig config, int type, Context context, DAUNativeListener callbackListener){
		// Not stored, so lifecycle forwards never reach native controllers.
		DAUNativeController nativeController = new DAUNativeController(config, context, callbackListener);
		nativeController.requestAds(type);
	}
	

	/**
	 * The context argument is not read, and splash is not included.
	 */
	public void resume(Context context){
		if (mBannerController != null){
			mBannerController.resume();
		}

		if (mIntersController !=null){
			mIntersController.resume();
		}

		if (mVideoController !=null){
			mVideoController.resume();
		}

	}

	public void pause(Context context){
		if (mBannerController != null){
			mBannerController.pause();
		}

		if (mIntersController !=null){
			mIntersController.pause();
		}
		if (mVideoController !=null){
			mVideoController.pause();
		}
	}

	/**
	 * Only banner and video are stopped; interstitial and splash are left alone.
	 */
	public void stop(Context context){
		if (mBannerController != null){
			mBannerController.close();
		}

		if (mVideoController !=null){
			mVideoController.close();
		}
	}

	/**
	 * Controllers are told about the key, but the result is always false, so the caller never sees
	 * the key as consumed.
	 */
	public boolean onBackPressed(){
		if (mBannerController != null){
			mBannerController.onBackPressed();
		}
		if (mIntersController != null){
			mIntersController.onBackPressed();
		}
		if (mVideoController !=null){
			mVideoController.onBackPressed();
		}
		return false;
	}
	public void onConfigurationChanged(Context context, Configuration newConfig) {

		DAULogger.LogDByDebug(" onConfigurationChanged "+ newConfig.orientation);
		// Only the interstitial controller receives the new orientation.
		if (mIntersController != null){
			mIntersController.onConfigChanged(newConfig.orientation);
		}
	}

	@Override
	public void initApplication(Application application) {
		DAUAdsApp.getInstance().initApplication(application);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Banner and splash controllers are not given activity results.
		if (mIntersController != null){
			mIntersController.onActivityResult( requestCode,  resultCode, data);
		}
		if (mVideoController !=null){
			mVideoController.onActivityResult( requestCode,  resultCode, data);
		}
		
	}
	
	
}
