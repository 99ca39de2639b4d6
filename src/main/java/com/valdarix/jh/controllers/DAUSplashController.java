/*
 * Shows splash ads inside a container supplied by the caller. show() starts the inherited request
 * flow with a count of 0, and newDAUAdsdapter builds each platform adapter by reflection, passing
 * the container first. The adapter that reports a loaded ad is stored in the inherited adapter
 * field, which close, onBackPressed and remove act on. Callbacks reach the app listener only until
 * remove() clears it.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUSplashAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUSplashController extends DAUBaseController implements DAUSplashCoreListener {


	DAUSplashListener callbackListener;
	Context ctx;
	ViewGroup container;

	public DAUSplashController(ViewGroup container, DAUSplashConfig config,Context ctx, DAUSplashListener callbackListener) {
		this.config = config;
		this.ctx = ctx;
		this.container = container;
		this.callbackListener = callbackListener;
		this.adapters = DAUAdzManager.getInstance().getAdapterClass().get("splash");
		DAULogger.LogDByDebug("DAUSplashController  this.adapters : " + adapters);
	}

	public void show() {
		startRequestAd();
	}

	public void startRequestAd() {
		super.startRequestAd(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected DAUAdsAdapter newDAUAdsdapter(Class<?> adpaterClass, DAUAdPlatDistribConfig adapterConfig) {

		DAUSplashAdapter adapter = null;
		try {
			// Splash adapters need a public constructor whose first parameter is ViewGroup,
			// followed by the other four. Any failure prints the trace and returns null.
			Constructor<? extends Object> contructor = adpaterClass.getConstructor(new Class[] { ViewGroup.class,Context.class, DAUSplashConfig.class, DAUAdPlatDistribConfig.class, DAUSplashCoreListener.class });
			adapter = (DAUSplashAdapter) contructor.newInstance(new Object[] {container, ctx, config, adapterConfig,this });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adapter;
	}

	public void remove() {
		// Finishes the current adapter first, then drops the container, listener and context, so
		// the listener null checks ignore later callbacks.
		close();
		if(container != null){
			container = null;
		}
		if(callbackListener != null){
			callbackListener = null;
		}
		if(ctx != null){
			ctx = null;
		}
	}

	public void close() {
		// Does nothing before onReceiveAdSuccess has stored an adapter.
		if(adapter != null){
			adapter.finish();
		}
	}

	public boolean onBackPressed() {
		boolean result = false;
		if(adapter != null) {
			result = adapter.onBackPressed();
		}
		return result;
	}

	@Override
	public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
		
		// Records the latest loaded adapter for close and back handling.
		this.adapter = adapter;
		if(callbackListener != null){

			callbackListener.onReceiveAdSuccess();
		}
	}

	@Override
	public void onReceiveAdFailed(DAUSplashAdapter adapter, String errorMsg) {

	}

	public void setTestPreference(Context ctx, String key, int value) {
		// Stores the value in a private preferences file named TEST_SPLASH; commit writes it
		// synchronously.
		ctx.getSharedPreferences("TEST_SPLASH", ctx.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

	public int getTestPreference(Context ctx, String key) {
		// Returns 0 when the key has never been stored.
		return ctx.getSharedPreferences("TEST_SPLASH", ctx.MODE_PRIVATE)
				.getInt(key, 0);
	}
	
	@Override
	public void onShowAd(DAUSplashAdapter adapter) {
		if(callbackListener != null) {
			callbackListener.onShowAd();
		}
	}

	@Override
	public void onClickAd(DAUSplashAdapter adapter) {
		if(callbackListener != null) {
			callbackListener.onClickAd();
		}
	}

	@Override
	public void onCloseAd(DAUSplashAdapter adapter) {
		if(callbackListener != null) {
			callbackListener.onCloseAd();
		}
	}

	@Override
	protected void notifyReceiveAdFailed(String errorMsg) {
		if(callbackListener != null){
			callbackListener.onReceiveAdFailed(errorMsg);
		}
	}
}
