/*
 * Base class for interstitials. It does not use startTimer: startloadInter posts TimeDownRunnable
 * on a Handler bound to the constructing thread's Looper, and that runnable only sends the timeout
 * report. mInterState tracks loading, success and failure for isLoadFaile. Per-platform counts go
 * to NumUtil under keys "1_<platId>_<type>", and canRequstAd consults them before each load.
 * Closing an ad resets the state and starts loading the next one.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {
	protected DAUInterstitialCoreListener coreListener;

	/**
	 * Set on request success and consumed by the first notifyShowAd, so one load gives at most one
	 * show report and onShowAd.
	 */
	private boolean canReportShow=false;

	private Handler mHandler;
	/**
	 * Values of mInterState.
	 */
	public static int STATE_START = 0;  //开始加载
	public static int STATE_SUCCESS=1;  //加载成功
	public static int STATE_FAIL=2;  //加载失败

	protected int mInterState=STATE_START;
	
	public DAUInterstitialAdapter(Context context, DAUInterstitialConfig interConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener){
		ctx = context;
		this.adzConfig = interConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = listener;

		mHandler = new Handler();
		// Config seconds become milliseconds and are truncated: 2.5 gives 2500.
		mReqOutTime = new Double(interConfig.reqOutTime * 1000).intValue();
		DAULogger.LogDByDebug("DAUInterstitialAdapter mReqOutTime : "+mReqOutTime);
		// The field initializers below run before this body, so the defaults of 5 are already in
		// place. Only positive config values replace them.
		if(adPlatConfig.retryTimes > 0){
			mRetryTimes = adPlatConfig.retryTimes;
		}
		if(adPlatConfig.reqInter > 0){
			mReqInter = adPlatConfig.reqInter;
		}
	}

	public int getAdPlatId(){
		return adPlatConfig.platId;
	}

	/**
	 * Example: priority 2, percent 0.3 and platId 105 give 230 + 0.000105. The platId part stays
	 * below one unit for ids under a million.
	 */
	public double getAdPriorityPercent(){
		return (adPlatConfig.priority+adPlatConfig.percent)*100+(double)adPlatConfig.platId/(1000*1000);
	}

	public int getAdPriority(){
		return adPlatConfig.priority;
	}

	public double getAdPercent(){
		return adPlatConfig.percent;
	}


	public void onResume(){

	}

	public void onPause(){

	}

	/**
	 * 重新加载插屏
	 */
	public void startloadInter() {
		DAULogger.LogDByDebug("DAUInterstitialAdapter startloadInter");
		// The state is reset before the request, so a synchronous callback inside startRequestAd
		// can change it. The timeout is posted only if no result arrived during the call.
		mInterState=STATE_START;
		if(canRequstAd()&&startRequestAd()){
			if(mInterState == STATE_START){
				mHandler.postDelayed(TimeDownRunnable,mReqOutTime);
			}
			reportRequestAd();
			// A request (type 0) is counted only when one actually started.
			setNumCount(0);
		}

	}


	@Override
	public boolean handle(int timeOutFlag) {
		return false;
	}

	/**
	 * 广告平台是否超过限制
	 * @return
	 */
	private boolean canRequstAd() {
		return NumUtil.getInstance().canReqMaxNum(adPlatConfig,1);
	}


	/**
	 * 设置该平台各个状态的请求数
	 * @param type 0 发起一次请求 1 广告请求成功 2 展示一次广告 3 点击一次广告
	 */
	private void setNumCount(int type) {
		// Shows (type 2) are always counted. Other types are counted only when timesLimit is
		// non-null and not "0,0,0,0"; with a null timesLimit, requests go uncounted but shows
		// still count.
		if(type==2||(adPlatConfig.timesLimit!=null&&!TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))){
			NumUtil.getInstance().setNumCount("1_"+adPlatConfig.platId+"_"+type);
		}
	}

	public Double getShowNumPercent() {
		DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
		// Example: 3 counted shows with percent 0.5 give 6.0.
		return NumUtil.getInstance().getNumCount("1_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
	}

	public abstract boolean startRequestAd();

	public abstract void startShowAd();

	public abstract boolean isLoaded();

	public abstract void onFinishClearCache();

	@Override
	public void finish() {
		onFinishClearCache();
		this.coreListener = null;
	}

	/**
	 * Declared after the constructor but initialized before its body runs.
	 */
	private double mReqInter = 5;
	private double mRetryTimes = 5;//重试次数
	private int mReqOutTime;//连接超时时间
	@Override
	public void notifyRequestAdFail(String msg) {
		mInterState=STATE_FAIL;
		// Removing the pending runnable stops a late timeout report.
		mHandler.removeCallbacks(TimeDownRunnable);
		DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdFail:"+msg);
		if (coreListener != null) {
			coreListener.onReceiveAdFailed(this, msg);
		}
	}

	@Override
	public void notifyRequestAdSuccess() {
		mInterState=STATE_SUCCESS;
		mHandler.removeCallbacks(TimeDownRunnable);
		DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdSuccess");


		if (coreListener != null) {
			coreListener.onReceiveAdSuccess(this);
		}
		// Here the listener is told before the success report.
		reportRequestAdScucess();
		canReportShow=true;

		setNumCount(1);//广告请求成功总数
	}

	@Override
	public void notifyShowAd() {
		DAULogger.LogD(getClass().getSimpleName()+" notifyShowAd");
		// Counted on every call, even when canReportShow is false.
		setNumCount(2);//插屏广告展示总数,与广告平台其他的按条件展示不一样
		if(canReportShow){
			canReportShow=false;
			reportShowAd();
			if (coreListener != null) {
				coreListener.onShowAd(this);
			}
		}
	}

	@Override
	public void notifyClickAd() {
		DAULogger.LogD(getClass().getSimpleName()+" notifyClickAd");

		reportClickAd();

		if (coreListener != null) {
			coreListener.onClickAd(this);
		}
		setNumCount(3);//广告点击总数
	}

	public void notifyCloseAd() {
		mInterState=STATE_START;
		DAULogger.LogD(getClass().getSimpleName()+" notifyCloseAd");

		if (coreListener != null) {
			coreListener.onCloseAd(this);
		}
		// startloadInter does nothing if canRequstAd refuses.
		startloadInter();//自動裝載下個插屏
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	public boolean isLoadFaile(){
		if(mInterState == STATE_FAIL){
			return true;
		}else{
			return false;
		}
	}

	public boolean reLoadByConfigChang(){
		return false;
	}

	/**
	 * Only reports upType 10. It leaves mInterState unchanged and never calls notifyRequestAdFail,
	 * so isLoadFaile stays false after a timeout.
	 */
	private Runnable TimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("TimeDownRunnable run");
			reportTimeOutFail();
		}
	};

}
