/*
 * Loads and shows interstitial ads from several ad platforms. On construction and on load(), it
 * builds at most one adapter per configured platform id by reflection and starts each one loading.
 * Adapters report back through the core-listener callbacks, and each successful load goes into a
 * sorted map keyed by the adapter's priority-percent value. show() picks from the smallest keys,
 * removes every adapter it shows or discards, and reports failure to the app listener once the map
 * is empty. A two-second handler timeout logs an event when a started show is not confirmed, and
 * the orientations at load and show time decide whether an adapter must reload instead of showing.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUInterstitialAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DAUInterstitialController extends DAUBaseController implements DAUInterstitialCoreListener {

	DAUInterstitialAdapter mShowIntersAdapter;
	/**
	 * Holds loaded adapters that have not yet been shown, keyed by getAdPriorityPercent(). The
	 * TreeMap keeps keys ascending, so startShow begins at the smallest key, and two adapters with
	 * an equal key keep only the later one.
	 */
	TreeMap<Double, DAUInterstitialAdapter> mLoadAdapters = new TreeMap<Double, DAUInterstitialAdapter>();
	/**
	 * Holds one adapter per platform id, so repeated load() calls never build a second adapter for
	 * the same platform.
	 */
	HashMap<Integer, DAUInterstitialAdapter> mPlatIdIntersAdapters = new HashMap<Integer, DAUInterstitialAdapter>();
	
	DAUInterstitialListener callbackListener ;
	
	Context ctx;
	private Handler mHandler;
	/**
	 * Delay in milliseconds before TimeShowRunnable fires, unless onShowAd removes it first.
	 */
	private int SHOW_TIME = 1 * 2000;

	private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
	private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Runs only if onShowAd has not arrived within SHOW_TIME after a show started, and logs a
	 * timeout event for the adapter being shown.
	 */
	private Runnable TimeShowRunnable = new Runnable() {
		@Override
		public void run() {
            DAULogger.LogDByDebug("TimeShowRunnable mShowIntersAdapter.getAdPlatId() " + mShowIntersAdapter.getAdPlatId());
			BaseActivityHelper.onEvent("InsertTimeOut", mShowIntersAdapter.getAdPlatId());
		}
	};
	public DAUInterstitialController(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener callbackListener) {
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		this.adapters = DAUAdzManager.getInstance().getAdapterClass().get("inters");
		DAULogger.LogDByDebug("DAUInterstitialController  this.adapters : " + adapters);
		startIntersRequestAd();
		// startIntersRequestAd has just captured the current orientation, so both orientations
		// start equal and needReload stays false until onConfigChanged reports a different one.
		mShowOrientation = mLoadOrientation;
		// The no-argument Handler binds to the constructing thread's Looper, so the timeout
		// runnable runs on that thread.
		mHandler = new Handler();

	}
	
	public void load() {
		startIntersRequestAd();
	}
	
	private void startIntersRequestAd() {

		setOrientation();

		// Works on a copy of the configured platform list; an empty list returns without loading
		// anything.
		List<DAUAdPlatDistribConfig> synchronizedadapterConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));

		if((synchronizedadapterConfigs == null || synchronizedadapterConfigs.size() < 1)){
			return;
		}
		for (int i = 0; i < synchronizedadapterConfigs.size(); i++) {
			DAUAdPlatDistribConfig config = synchronizedadapterConfigs.get(i);
			Class<?> adpaterClass = getClassByAdPlatId(config.platId, true);

			DAULogger.LogDByDebug("startIntersRequestAd 111 platId : " + config.platId );
			DAULogger.LogDByDebug("startIntersRequestAd adpaterClass : " + adpaterClass );
			// Skips platforms that have no registered adapter class and platforms that already
			// have an adapter.
			if (adpaterClass != null && !mPlatIdIntersAdapters.containsKey(config.platId)) {
				DAUAdPlatAdpaterConfig adapterConfig = new DAUAdPlatAdpaterConfig(adpaterClass, config);
				DAUInterstitialAdapter mDAUInterstitialAdapter = (DAUInterstitialAdapter) newDAUAdsdapter(adapterConfig.adpaterClass,
						adapterConfig.adPlatConfig);
				// newDAUAdsdapter returns null when reflection fails, and such a platform is not
				// recorded, so a later load() tries it again.
				if (mDAUInterstitialAdapter != null) {
					mDAUInterstitialAdapter.startloadInter();
					mPlatIdIntersAdapters.put(config.platId, mDAUInterstitialAdapter);
				}
			}
		}
	}
	
	private void requestIntersAd() {
		// Retries only adapters whose last load failed; adapters that are loaded or still loading
		// are left alone.
		for (Map.Entry<Integer, DAUInterstitialAdapter> entry : mPlatIdIntersAdapters.entrySet()) {
			DAUInterstitialAdapter mDAUInterstitialAdapter = entry.getValue();	
			DAULogger.LogDByDebug("requestIntersAd adpater load fail : " + mDAUInterstitialAdapter.isLoadFaile());
			if (mDAUInterstitialAdapter.isLoadFaile()) {
				mDAUInterstitialAdapter.startloadInter();
			}
		}
	}
	
	/**
	 * True while at least one loaded adapter is waiting in mLoadAdapters.
	 */
	public boolean isLoaded() {
		if (mLoadAdapters.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void show() {
		
		// Reports the request first. If nothing is loaded, no ad is shown, but failed adapters are
		// still retried and the orientation is captured again.
		reportIntersRequest();

		if(isLoaded()){
			startShow();
		}
		requestIntersAd();
		setOrientation();
	}
	
	private void startShow(){

		List<Double> keys = new ArrayList<Double>(mLoadAdapters.keySet());
		DAULogger.LogDByDebug("startShow show keys : " + keys);

		if ((keys == null || keys.size() < 1)) {
			return;
		}
		// The smallest key holds the priority in its hundreds and a percent below 100. For key
		// 130.0, Priority is 1 and Percent is 30.
		double key = keys.get(0);
		int Priority = (int)(key / 100);
		int Percent =(int)(key % 100);
		// With a nonzero percent and more than one key, each following key with the same priority
		// joins the group. For keys 101, 130 and 205 the group is the first two adapters, and 205
		// stops the scan.
		if (Percent != 0 && keys.size() != 1) {
			List<DAUInterstitialAdapter> adapters = new ArrayList<DAUInterstitialAdapter>();
			adapters.add(mLoadAdapters.get(key));
			for (int i = 1; i < keys.size(); i++) {
				int priority = (int)(keys.get(i) / 100);
				int percent = (int)(keys.get(i) % 100);
				if (priority == Priority) {
					adapters.add(mLoadAdapters.get(keys.get(i)));
					Percent += percent;
				} else {
					break;
				}
			}

			// Within the group, the adapter with the smallest getShowNumPercent() wins, and on a
			// tie the earlier one is kept.
			DAUInterstitialAdapter mMinLoadDAUInterstitialAdapter = adapters.get(0);
			DAULogger.LogDByDebug( "0 showPercent : " + mMinLoadDAUInterstitialAdapter.getShowNumPercent());
			if (adapters.size() > 1) {
				for (int i = 1; i < adapters.size(); i++) {// pick the adapter with the lowest show percent
					DAULogger.LogDByDebug(i + " showPercent : "
							+ adapters.get(i).getShowNumPercent());
					if (adapters.get(i).getShowNumPercent() < mMinLoadDAUInterstitialAdapter
							.getShowNumPercent()) {
						mMinLoadDAUInterstitialAdapter = adapters.get(i);
					}
				}
			}
			DAULogger.LogDByDebug("showInterAdapter : " + mMinLoadDAUInterstitialAdapter.getAdPlatId());
			startShowInter(mMinLoadDAUInterstitialAdapter);

		}else{

			// A zero percent or a single key shows the smallest key's adapter directly.
			startShowInter(mLoadAdapters.get(key));
		}
	}
	private void startShowInter(DAUInterstitialAdapter adapter){
		// An adapter is shown only if it reports itself loaded and needs no reload for an
		// orientation change.
		if (!needReload(adapter) &&adapter.isLoaded()) {

			mShowIntersAdapter = adapter;
			// The timeout is armed before startShowAd, so a show that never reports onShowAd still
			// gets logged.
			mHandler.postDelayed(TimeShowRunnable, SHOW_TIME);
			adapter.startShowAd();
			if (mLoadAdapters.containsValue(adapter)) {
				// Removes the entry by the adapter's own key, so a shown adapter is not offered
				// again until it reports a new load.
				mLoadAdapters.remove(adapter.getAdPriorityPercent());
			}
			DAULogger.LogDByDebug( "startShowInter mLoadAdapters sizi: " + mLoadAdapters.size());
			if (mLoadAdapters.size() < 1) {
				notifyReceiveAdFailed("插屏全部播放完");
			}
		}else{
			DAULogger.LogDByDebug( "startShowInter show next video ");
			// An unusable adapter is reloaded and dropped from the loaded set. The next candidate
			// is then tried by recursing into startShow until a show happens or the map is empty.
			adapter.startloadInter();
			if (mLoadAdapters.containsValue(adapter)) {
				mLoadAdapters.remove(adapter.getAdPriorityPercent());
			}
			DAULogger.LogDByDebug( "startShowInter mLoadAdapters sizi: " + mLoadAdapters.size());
			if (mLoadAdapters.size() < 1) {
				notifyReceiveAdFailed("插屏全部播放完");
			}else{
				startShow();
			}
		}
	}

	
	private void reportIntersRequest(){
		DAULogger.LogDByDebug("DAUInterstitialController reportIntersRequest");
		super.reportPlatformRequest();
	}
	
	private void reportIntersBack(){
		DAULogger.LogDByDebug("DAUInterstitialController reportIntersBack");
		super.reportPlatformBack();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected DAUAdsAdapter newDAUAdsdapter(Class<?> adpaterClass, DAUAdPlatDistribConfig adapterConfig) {
		DAUInterstitialAdapter mDAUInterstitialAdapter = null;
		try {
			// Requires a public constructor taking exactly these four types, with the controller
			// as core listener. Any exception is printed and null is returned.
			Constructor<? extends Object> contructor = adpaterClass.getConstructor(new Class[] {  Context.class, DAUInterstitialConfig.class, DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class });
			mDAUInterstitialAdapter = (DAUInterstitialAdapter)contructor.newInstance(new Object[] { ctx, config, adapterConfig, this });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDAUInterstitialAdapter;
		
	}
	
	public void close() {

		// Afterwards setOrientation keeps the last captured orientation, and adapters built by a
		// later load() receive a null context.
		this.ctx = null;
	}
	
	public void resume() {
		if(mShowIntersAdapter != null) {
			mShowIntersAdapter.onResume();
		}
	}
	
	public void pause() {
		if( mShowIntersAdapter != null) {
			mShowIntersAdapter.onPause();
		}
	}

	public boolean onBackPressed() {
		boolean result = false;
		// Returns false while no ad has been shown, leaving back handling to the caller.
		if(mShowIntersAdapter != null) {
			result = mShowIntersAdapter.onBackPressed();
		}
		return result;
	}

	@Override
	public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
			
			// A later success from the same adapter, or from another adapter with an equal key,
			// replaces the stored entry.
			mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
			DAULogger.LogDByDebug("onReceiveAdSuccess mLoadAdapters : " + mLoadAdapters);
				callbackListener.onReceiveAdSuccess();
		
	}

	@Override
	public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String errorMsg) {
		
	}


	@Override
	public void onShowAd(DAUInterstitialAdapter adapter) {
		if (mHandler != null) {
			// Cancels the pending timeout, so InsertTimeOut is logged only for shows that never
			// confirmed.
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		reportIntersBack();
		callbackListener.onShowAd();
	}


	@Override
	public void onClickAd(DAUInterstitialAdapter adapter) {
		callbackListener.onClickAd();
	}


	@Override
	public void onCloseAd(DAUInterstitialAdapter adapter) {
		callbackListener.onCloseAd();
	}


	@Override
	protected void notifyReceiveAdFailed(String errorMsg) {
		callbackListener.onReceiveAdFailed(errorMsg);
		
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent intent) {
		if (mShowIntersAdapter != null) {
			mShowIntersAdapter.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public void onConfigChanged(int orientation) {
		// This is the only place mShowOrientation changes. needReload compares it with the
		// orientation captured at the last load or show.
		mShowOrientation = orientation;
		DAULogger.LogDByDebug("onConfigChanged mShowOrientation : " + mShowOrientation);
	}

	private void setOrientation() {
		if (ctx != null && ctx.getResources() != null) {
			mLoadOrientation = ctx.getResources().getConfiguration().orientation;
		}
		DAULogger.LogDByDebug("setOrientation mLoadOrientation : " + mLoadOrientation);
	}

	private boolean needReload(DAUInterstitialAdapter adapter){
		DAULogger.LogDByDebug("needReload adapter : " + adapter.reLoadByConfigChang());
		// Example: an ad loaded in portrait, then onConfigChanged reports landscape. An adapter
		// whose reLoadByConfigChang() is true is reloaded instead of shown; other adapters still
		// show.
		return (adapter.reLoadByConfigChang() && (mShowOrientation != mLoadOrientation));
	}


}
