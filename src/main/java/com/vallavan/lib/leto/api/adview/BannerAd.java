/*
 * Shows a fixed-size banner ad view inside the container given to the base class. onInit builds
 * the view and a close listener once. show, hide and destroy each post a task to the main thread.
 * Those tasks read and rewrite the package-visible fields here, so view changes happen on that
 * thread in the order they were posted.
 */
package com.vallavan.lib.leto.api.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.AdViewFactory;
import com.vallavan.lib.leto.api.ad.MainThread;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;

public class BannerAd extends BaseAd {
  
	final String logTag=BannerAd.class.getSimpleName();
	
	boolean isShown=false;

	
	View adView;
	
	MgcAdBean adBean;
	
	private String extra="";
	
	/**
	 * Kept so that a view rebuilt by ShowViewTask gets the same close handler.
	 */
	View.OnClickListener closeListener;

	public BannerAd(Context context, ViewGroup parent, String appId,
			String posId, int intervalTime,IAdListener listener,MgcAdBean adBean) {
		super(context, parent,appId, posId, intervalTime,listener);
		this.adBean=adBean;
	}

	@Override
	protected void onInit() {
		closeListener=new CloseClickListener(this);
		// The 50 and 320 dp values are converted to pixels for the current density. ShowViewTask
		// repeats this exact call when destroy has cleared adView.
		adView=AdViewFactory.createBannerView(mContext, DensityUtil.dip2px(mContext,50), DensityUtil.dip2px(mContext,320), closeListener);
	}

	@Override
	public void hide() {
		MainThread.getInstance().post(new HideViewTask(this));
	}

	@Override
	public void show() {
		MainThread.getInstance().post(new ShowViewTask(this));
	}

	@Override
	public void load() {
		
	}

	@Override
	public void destroy() {
		MainThread.getInstance().post(new DestroyViewTask(this));
	}
}
