/*
 * Drives video ads across several ad platforms: for each configured platform it builds one adapter
 * by reflection and starts its load, and adapters that report back as loaded are kept in a map
 * ordered by priority key. show() takes the lowest priority level present and, within it, the
 * adapter with the smallest getShowNumPercent(), plays it and drops it from the map, moving on to
 * the next candidate when the chosen one is not ready. Adapter callbacks come in through the core
 * listener interface and are relayed to the app's listener, while lifecycle calls go to the
 * adapter shown last.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUVideoAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DAUVideoController extends DAUBaseController implements DAUVideoCoreListener {

	Context ctx;
	DAUVideoListener callbackListener;
	/**
	 * Adapter last passed to startShowAd; it receives the resume, pause, back and activity-result
	 * calls. Null until the first show.
	 */
	DAUVideoAdapter mShowVideoAdapter;

	/**
	 * Loaded adapters not yet shown, keyed by getAdPriorityPercent(); show() relies on TreeMap's
	 * ascending key order. An adapter that loads under a key already present replaces the earlier
	 * one.
	 */
	TreeMap<Double, DAUVideoAdapter> mVideoLoadAdapters = new TreeMap<Double, DAUVideoAdapter>();
	/**
	 * Every adapter created so far, by platId; this class never removes entries, so each platform
	 * gets at most one adapter per controller.
	 */
	HashMap<Integer, DAUVideoAdapter> mPlatIdVideoAdapters = new HashMap<Integer, DAUVideoAdapter>();

	public DAUVideoController(DAUVideoConfig config, Context ctx,
			DAUVideoListener callbackListener) {
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		this.adapters = DAUAdzManager.getInstance().getAdapterClass()
				.get("video");
		DAULogger.LogDByDebug("DAUVideoController  this.adapters : "+this.adapters);
		// Loading starts right away, so the first round needs no load() call.
		startVideoRequestAd();
		mHandler = new Handler();

	}

	public void load() {
		startVideoRequestAd();
	}

	/**
	 * Calling this again creates adapters only for platforms that have none yet; existing adapters
	 * are not reloaded here.
	 */
	public void startVideoRequestAd() {
		List<DAUAdPlatDistribConfig> adPlatDistribConfigs = Collections
				.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(
						this.config.adPlatDistribConfigs));
		if (adPlatDistribConfigs != null && adPlatDistribConfigs.size() >= 1) {
			for (int i = 0; i < adPlatDistribConfigs.size(); i++) {

				DAUAdPlatDistribConfig adPlatDistribConfig = adPlatDistribConfigs
						.get(i);
				DAULogger.LogDByDebug("startVideoRequestAd adPlatDistribConfig.platId : "+adPlatDistribConfig.platId);
				Class<?> adapterClass = getClassByAdPlatId(adPlatDistribConfig.platId);
				if (adapterClass == null) {
					DAULogger.LogDByDebug("startVideoRequestAd 无此适配器 ");
					continue;
				}

				if (!mPlatIdVideoAdapters
						.containsKey(adPlatDistribConfig.platId)) {
					DAUAdPlatAdpaterConfig adPlatAdpaterConfig = new DAUAdPlatAdpaterConfig(
							adapterClass, adPlatDistribConfig);
					DAUAdsAdapter adapter = newDAUAdsdapter(
							adPlatAdpaterConfig.adpaterClass,
							adPlatAdpaterConfig.adPlatConfig);
					// A null adapter is not recorded, so a later load() tries that platform again.
					if (adapter != null) {

						((DAUVideoAdapter) adapter).startloadVideo();
						mPlatIdVideoAdapters.put(adPlatDistribConfig.platId,
								(DAUVideoAdapter) adapter);
					}
				}
			}
		}

	}

	public boolean isLoaded() {
		return mVideoLoadAdapters != null && mVideoLoadAdapters.size() > 0;
	}

	public void reportVideoRequest() {
		DAULogger.LogDByDebug("DAUVideoController reportVideoRequest");
		
		super.reportPlatformRequest();
	}

	public void reportVideoBack() {
		DAULogger.LogDByDebug("DAUVideoController reportVideoBack");
		super.reportPlatformBack();
	}

	/**
	 * Example: keys 105.0, 130.0, 210.0 give levels 1, 1, 2 and nums 5, 30, 10; the first num is
	 * not 0, so the two level-1 adapters are grouped, the loop stops at 210, and the one with the
	 * smaller getShowNumPercent() is shown, with the lower key winning a tie. With no keys nothing
	 * happens.
	 */
	public void show() {
		List<Double> keys = new ArrayList(mVideoLoadAdapters.keySet());
		DAULogger.LogDByDebug("DAUVideoController show keys : "+keys);
		if (keys == null || keys.size() < 1) {
		}else {
			double adPriorityPercent1 = keys.get(0);
			int adPriorityLevel = (int) (adPriorityPercent1 / 100);
			int adPriorityNum = (int) (adPriorityPercent1 % 100);
			// A first key with num 0, such as 200.0, or a single loaded adapter is shown without
			// comparing.
			if (adPriorityNum == 0 || keys.size() == 1) {
				startShowVideo(mVideoLoadAdapters.get(adPriorityPercent1));
				return;
			}

			DAUVideoAdapter dauVideoAdapter = null;
			List<DAUVideoAdapter> samePriority = new ArrayList<DAUVideoAdapter>();
			samePriority.add(mVideoLoadAdapters.get(adPriorityPercent1));

			for (int i = 1; i < keys.size(); i++) {
				double adPriorityPercent = keys.get(i);
				int newLevel = (int) (adPriorityPercent / 100);
				int newNum = (int) (adPriorityPercent % 100);

				if (newLevel != adPriorityLevel) {
					break;
				} else {
					samePriority.add(mVideoLoadAdapters.get(keys.get(i)));
					adPriorityNum += newNum;
					continue;
				}
			}
			dauVideoAdapter = samePriority.get(0);
			DAULogger.LogDByDebug("0 showPercent : " + dauVideoAdapter.getShowNumPercent());
			if (samePriority.size() > 1) {
				for (int i = 1; i < samePriority.size(); i++) {
					DAULogger.LogDByDebug(i+" showPercent : " + samePriority.get(i).getShowNumPercent());
					if (samePriority.get(i).getShowNumPercent() < dauVideoAdapter
							.getShowNumPercent()) {
						dauVideoAdapter = samePriority.get(i);
					}
				}
			}

			DAULogger.LogDByDebug("show dauVideoAdapter : " + dauVideoAdapter.getAdPlatId());
			startShowVideo(dauVideoAdapter);
		}
	}

	/**
	 * Runs SHOW_TIME ms after a show unless onVideoStarted cancels it; it only logs a VideoTimeOut
	 * event and does not switch adapters.
	 */
	private Runnable TimeShowRunnable = new Runnable() {

		@Override
		public void run() {
			DAULogger.LogDByDebug("TimeShowRunnable mShowVideoAdapter.getAdPlatId() " + mShowVideoAdapter.getAdPlatId());
			BaseActivityHelper.onEvent("VideoTimeOut", mShowVideoAdapter.getAdPlatId());
			
		}
	};
	private int SHOW_TIME = 2000;
	private Handler mHandler;

	/**
	 * Either branch removes the adapter's entry, so each retry of show() sees a smaller map and
	 * the recursion ends. An empty map afterwards triggers onVideoAdFailedToLoad on the app
	 * listener, even when this adapter did start.
	 */
	private void startShowVideo(DAUVideoAdapter dauVideoAdapter) {
		if (dauVideoAdapter.isLoaded()) {
			mShowVideoAdapter = dauVideoAdapter;
			// Posted before startShowAd, so an onVideoStarted fired during that call can still
			// cancel it.
			mHandler.postDelayed(TimeShowRunnable, SHOW_TIME);
			dauVideoAdapter.startShowAd();
			if (mVideoLoadAdapters.containsValue(dauVideoAdapter)) {
				mVideoLoadAdapters.remove(dauVideoAdapter.getAdPriorityPercent());
			}
			DAULogger.LogDByDebug("startShowVideo mVideoLoadAdapters sizi : "+mVideoLoadAdapters.size());
			if (mVideoLoadAdapters.size() < 1) {
				callbackListener.onVideoAdFailedToLoad("视频全部播放完");
			}
		}
		else {
			DAULogger.LogDByDebug("startShowVideo show next video ");
			dauVideoAdapter.startloadVideo();
			if (mVideoLoadAdapters.containsValue(dauVideoAdapter)) {
				mVideoLoadAdapters.remove(dauVideoAdapter.getAdPriorityPercent());
			}
			DAULogger.LogDByDebug("startShowVideo mVideoLoadAdapters sizi : "+mVideoLoadAdapters.size());
			if (mVideoLoadAdapters.size() < 1) {
				callbackListener.onVideoAdFailedToLoad("视频全部播放完");
			}else {
				show();
			}
		}
	}

	public void resume() {
		if (mShowVideoAdapter != null) {
			mShowVideoAdapter.onResume();
		}
	}

	public void pause() {
		if (mShowVideoAdapter != null) {
			mShowVideoAdapter.onPause();
		}
	}

	public void close() {

	}

	public void onBackPressed() {
		if (mShowVideoAdapter != null) {
			mShowVideoAdapter.onBackPressed();
		}
	}

	/**
	 * Needs a public constructor (Context, DAUVideoConfig, DAUAdPlatDistribConfig,
	 * DAUVideoCoreListener). This controller is passed as the listener, so adapter callbacks land
	 * in the methods below. Any failure, including a class that is not a DAUVideoAdapter, is
	 * printed and gives null.
	 */
	@Override
	protected DAUAdsAdapter newDAUAdsdapter(Class<?> adpaterClass,
			DAUAdPlatDistribConfig adconfig) {

		DAUVideoAdapter dauVideoAdapter = null;
		try {
			dauVideoAdapter = (DAUVideoAdapter) adpaterClass.getConstructor(
					Context.class, DAUVideoConfig.class,
					DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class)
					.newInstance(ctx, config, adconfig, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dauVideoAdapter;

	}

	@Override
	public void onVideoAdLoaded(DAUVideoAdapter adapter) {
		DAULogger.LogDByDebug("adapter.getAdPriorityPercent() "+adapter.getAdPriorityPercent());
		// The app is told on each load, not only for the first ready adapter.
		mVideoLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
		callbackListener.onVideoAdLoaded();

	}

	@Override
	public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error) {

	}

	@Override
	public void onVideoStarted(DAUVideoAdapter adapter) {
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
		callbackListener.onVideoStarted();
	}

	@Override
	public void onVideoCompleted(DAUVideoAdapter adapter) {
		callbackListener.onVideoCompleted();
	}

	@Override
	public void onVideoAdClosed(DAUVideoAdapter adapter) {
		callbackListener.onVideoAdClosed();
	}

	@Override
	public void onVideoRewarded(DAUVideoAdapter adapter, String placementID) {
		callbackListener.onVideoRewarded(placementID);
	}

	@Override
	protected void notifyReceiveAdFailed(String error) {
		callbackListener.onVideoAdFailedToLoad(error);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mShowVideoAdapter != null) {
			mShowVideoAdapter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
