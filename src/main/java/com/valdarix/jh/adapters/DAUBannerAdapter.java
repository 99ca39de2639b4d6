/*
 * Base class for banners. handle arms the timeout, asks the subclass to start a request and
 * reports upType 1. The subclass then calls a notify result, and addAdView puts the view into the
 * container, which triggers the show report. Request-result and show callbacks return early once
 * the timeout has fired, so late platform callbacks neither report nor reach coreListener.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;

public abstract class DAUBannerAdapter extends DAUAdsAdapter{
	protected ViewGroup rootView;
	protected DAUBannerCoreListener coreListener;
	/**
	 * Cleared only by hideCloseBtn.
	 */
	public boolean showCloseBtn=true;
	
	public DAUBannerAdapter(ViewGroup adContainer , Context context , DAUBannerConfig bannerConfig , DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener){
		this.ctx = context;
		this.adzConfig = bannerConfig;
		this.adPlatConfig = adPlatConfig;
		this.rootView = adContainer;
		this.coreListener = listener;
	}

	public abstract boolean startRequestAd();
	
	public abstract void onFinishClearCache();
	
	public void hideCloseBtn(){
		this.showCloseBtn = false;
	}
	
	public boolean isHighMemoryBanner(){
		return false;
	}
	
	public abstract void onResume();
	
	public abstract void onPause();
	
	/**
	 * Example: banShowTime 0 and banRefreshTime 30 give 30000. banShowTime 15 gives 15000. The int
	 * cast applies before the multiply, so fractional seconds are dropped.
	 */
	public int getBannerRefreshTime(){
		//平台设置了展示时长则优先使用，否则使用横幅刷新间隔
		int bannerRefreshTime = new Double(((DAUBannerConfig)adzConfig).banRefreshTime*1000).intValue();
		return adPlatConfig.banShowTime>0?(int)adPlatConfig.banShowTime*1000:bannerRefreshTime;
	}

	public void addAdView(View bannerAdView) {
		if(isTimeOut){
            //请求超时 舍弃 不加载
            DAULogger.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }
		if(bannerAdView==null){
			DAULogger.LogDByDebug(getClass().getSimpleName()+"addAdView adView is null");
			return;
		}
		if(rootView==null){
			DAULogger.LogDByDebug(getClass().getSimpleName()+"addAdView rootView is null");
			return;
		}

		RelativeLayout.LayoutParams layoutParametrs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE. removeAllViews makes the new view replace any earlier banner.
		layoutParametrs.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		rootView.removeAllViews();
		rootView.addView(bannerAdView, layoutParametrs);

		notifyShowAd();
	}

	@Override
    public boolean handle(int timeOutFlag) {
		// The timer is armed before the request, so the timeout counts from the start. A false
		// return cancels it, and no request report is sent.
		startTimer();
		if(startRequestAd()){
			reportRequestAd();
			return true;
		}
		stopTimer();//请求失败一律直接失败
		return false;
	}


    @Override
    public void finish() {
    	onFinishClearCache();
        // Nulled after the subclass cleanup, so later callbacks reach no listener.
        this.coreListener = null;
    }

	@Override
    public void notifyRequestAdFail(String msg) {
    	if(isTimeOut){
    		return;
    	}
    	
		DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdFail:"+msg);
		// Cancelling the timer keeps its path from calling this method a second time.
		stopTimer();
		
		reportRequestAdFail();
		
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

	@Override
    public void notifyRequestAdSuccess() {
    	if(isTimeOut){
    		return;
    	}
    	
		DAULogger.LogD(getClass().getSimpleName()+" notifyRequestAdSuccess");
		stopTimer();
		
		reportRequestAdScucess();

        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }
	
	@Override
    public void notifyShowAd() {
		if(isTimeOut){
			return;
		}
		DAULogger.LogD(getClass().getSimpleName()+" notifyShowAd");
		
		reportShowAd();//超时后不上报
		
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

	@Override
    public void notifyClickAd() {
		// No timeout check here; reportClickAd still needs a prior show.
		DAULogger.LogD(getClass().getSimpleName()+" notifyClickAd");

		reportClickAd();

        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

	public void notifyCloseAd() {
		DAULogger.LogD(getClass().getSimpleName()+" notifyCloseAd");

        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }
}
