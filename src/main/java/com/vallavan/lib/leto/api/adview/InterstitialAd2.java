/*
 * Shows an interstitial ad from an ad bean requested through LetoAdLoader, whose result goes to an
 * InterstitialLoadListener. onInit builds the view, its close and dismiss listeners and a view
 * provider, then starts a load. show loads while no bean is held; otherwise it posts
 * ShowInterstitialTask, which binds the bean into the view on the main thread.
 */
package com.vallavan.lib.leto.api.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.AdViewFactory;
import com.vallavan.lib.leto.api.ad.MainThread;
import com.vallavan.lib.leto.api.ad.OwnAdViewProvider;
import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.loader.LetoAdLoader;

public class InterstitialAd2 extends BaseAd {
  
	final String logTag=InterstitialAd2.class.getSimpleName();
	
	boolean isShown=false;

	
	View adView;
	
	MgcAdBean adBean;
	
	AppConfig appConfig;
	
	OwnAdViewProvider adViewProvider;

	public InterstitialAd2(Context context, ViewGroup parent,AppConfig appConfig, String posId,int type,IAdListener listener) {
		super(context, parent,appConfig.getAppId(), posId,type,listener);
		this.appConfig=appConfig;
	}

	@Override
	protected void onInit() {
		InterstitialCloseListener closeListener=new InterstitialCloseListener(this);
		adView=AdViewFactory.createInterstitialView(mContext,closeListener,new InterstitialViewListener(this));
		adViewProvider=new OwnAdViewProvider(mContext);
		loadAd();
	}

	@Override
	public void show() {
		// With no bean yet, show starts a load instead of displaying anything itself.
		if(adBean==null){
			loadAd();
		}else{
			showAd();
		}
	}

	@Override
	public void load() {
		loadAd();
	}

	@Override
	public void destroy() {
		// Unlike BannerAd, this runs on the caller's thread. onInit is the only place that builds
		// adView, so after this ShowInterstitialTask just logs and returns.
		if(mContainer!=null){
			mContainer.removeView(adView);
			adView=null;
		}
	}
	
	private void loadAd(){
		LetoAdLoader.loadAd(mContext, mAppId, new InterstitialLoadListener(this));
	}
	
	final void showAd(){
		MainThread.getInstance().post(new ShowInterstitialTask(this));
	}
	
}
