/*
 * Base class for native ads. handle(num) arms the shared timeout and passes num to the subclass's
 * startRequestAd. Results come back through notifyRequestAdSuccess(List), which hands the ad list
 * to coreListener. The failure and list-success methods return early after a timeout; show and
 * click do not check it.
 */
package com.valdarix.jh.adapters;

import android.content.Context;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeCoreListener;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;

public abstract class DAUNativeAdapter extends DAUAdsAdapter {
	protected DAUNativeCoreListener coreListener;
	
	public DAUNativeAdapter(Context context, DAUNativeConfig nativeConfig , 
			DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener listener){
		ctx = context;
		adzConfig = nativeConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = listener;
	}
	
	
	@Override
    public boolean handle(int num) {
		startTimer();
		// A false return cancels the timer, and no request report is sent.
		if(startRequestAd(num)){
			reportRequestAd();
			return true;
		}
		stopTimer();
		return false;
	}

	/**
	 * Left empty; ads are delivered only through the list overload below.
	 */
	@Override
	public void notifyRequestAdSuccess() {

	}

	public abstract boolean startRequestAd(int num);

	public abstract void onFinishClearCache();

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
    	
		DAULogger.LogD(getClass().getSimpleName()+" notifyNativeRequestAdFail:"+msg);
		// Stops the timer path from calling this method again.
		stopTimer();
		
		reportRequestAdFail();

        if (coreListener != null) {
            coreListener.onReceiveNativeAdFailed(this, msg);
        }
    }
	
	public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
		if(isTimeOut){
    		return;
    	}

		DAULogger.LogD(getClass().getSimpleName()+" notifyNativeRequestAdSuccess");
		stopTimer();
		
		reportRequestAdScucess();

        if (coreListener != null) {
            coreListener.onReceiveNativeAdSuccess(this, nativeAds);
        }
    }

	@Override
    public void notifyShowAd() {
		DAULogger.LogD(getClass().getSimpleName()+" notifyShowAd");
		
		// Opens the click gate. coreListener still hears about clicks made before a show, but the
		// server does not.
		reportShowAd();
		
        if (coreListener != null) {
            coreListener.onShowNativeAd(this);
        }
    }

	@Override
    public void notifyClickAd() {
		DAULogger.LogD(getClass().getSimpleName()+" notifyClickAd");

		reportClickAd();

        if (coreListener != null) {
            coreListener.onClickNativeAd(this);
        }
    }


	public void onResume() {

	}

	public void onPause() {

	}
}
