/*
 * Requests native ads through the adapter classes registered under "native". requestAds delegates
 * to the inherited startRequestAd, which builds adapters through newDAUAdsdapter. Successful ad
 * lists go straight to the app listener. The adapter that reports a shown ad is remembered so that
 * resume and pause reach it.
 */
package com.valdarix.jh.controllers;

import android.content.Context;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUNativeAdapter;
import com.valdarix.jh.adapters.DAUNativeAdsInfo;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeCoreListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUNativeController extends DAUBaseController implements DAUNativeCoreListener {

	DAUNativeAdapter mShowDAUNativeAdapter;
	DAUNativeListener callbackListener ;
	Context ctx;
	
	public DAUNativeController(DAUNativeConfig config, Context ctx, DAUNativeListener callbackListener) {
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		this.adapters = DAUAdzManager.getInstance().getAdapterClass().get("native");
		DAULogger.LogDByDebug("DAUNativeController  this.adapters : " + adapters);
	}
	
	public void requestAds(int num) {
		startRequestAd(num);
	}
	
	@Override
	public void startRequestAd(int num) {
		super.startRequestAd(num);
	}


	@SuppressWarnings("unchecked")
	@Override
	protected DAUAdsAdapter newDAUAdsdapter(Class<?> adpaterClass, DAUAdPlatDistribConfig adapterConfig) {
		DAUNativeAdapter mDAUNativeAdapter = null;
		try {
			// Requires a public constructor with these four parameter types, with the controller
			// passed as core listener. On any exception the stack trace is printed and null is
			// returned.
			Constructor<? extends Object> contructor = adpaterClass.getConstructor(new Class[] {  Context.class, DAUNativeConfig.class, DAUAdPlatDistribConfig.class, DAUNativeCoreListener.class });
			mDAUNativeAdapter = (DAUNativeAdapter)contructor.newInstance(new Object[] { ctx, config, adapterConfig, this });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDAUNativeAdapter;
	}
	
	public void close() {

	}
	


	@Override
	public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> adsInfos) {
		// Passes the adapter's list of native ad data to the app listener unchanged.
		callbackListener.onReceiveNativeAdSuccess(adsInfos);
	}



	@Override
	public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String errorMsg) {
		
	}
	
	
	@Override
	public void notifyReceiveAdFailed(String errorMsg) {

		callbackListener.onReceiveNativeAdFailed(errorMsg);
	}
	
	
	
	public void resume() {
		// Does nothing until onShowNativeAd has recorded an adapter.
		if(mShowDAUNativeAdapter != null) {
			mShowDAUNativeAdapter.onResume();
		}
	}
	
	public void pause() {
		if( mShowDAUNativeAdapter != null) {
			mShowDAUNativeAdapter.onPause();
		}
	}

	@Override
	public void onShowNativeAd(DAUNativeAdapter adapter) {
		// The latest adapter to report a show replaces any earlier one as the target of resume and
		// pause.
		mShowDAUNativeAdapter = adapter;
	}

	@Override
	public void onClickNativeAd(DAUNativeAdapter adapter) {
		
	}
	
}
