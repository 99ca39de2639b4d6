/*
 * Runs on the main thread to show the banner. It rebuilds adView if destroy cleared it and passes
 * the view to the base class's view provider. When a container exists, it makes the view the only
 * child, sets it visible and binds the bean and listener. Without a provider nothing is shown.
 */
package com.vallavan.lib.leto.api.adview;

import android.view.View;

import com.vallavan.lib.leto.api.ad.AdViewFactory;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.DensityUtil;

final class ShowViewTask implements Runnable {
	
	final BannerAd parent;
	
	ShowViewTask(BannerAd parent){
		this.parent=parent;
	}

	@Override
	public final void run() {
		try{
			if(parent.adView==null){
				parent.adView=AdViewFactory.createBannerView(parent.mContext,DensityUtil.dip2px(parent.mContext,50),DensityUtil.dip2px(parent.mContext,320),parent.closeListener);
			}
			if (parent.mAdViewProvder != null) {
				parent.mAdViewProvder.setView(parent.adView);
				if(parent.adView!=null){
					if(parent.mContainer!=null){
						// Clearing first also detaches adView if it is still in this container,
						// since addView would throw for a view that already has a parent; repeated
						// show calls therefore leave a single banner.
						parent.mContainer.removeAllViews();
						parent.mContainer.addView(parent.adView);
						parent.adView.setVisibility(View.VISIBLE);
						parent.mAdViewProvder.setAdBean(parent.adBean);
						parent.mAdViewProvder.bindAd(parent.mContext, parent.adView,parent.mAdListener);
					}else{
						LetoLog.error(parent.logTag, "AD container is null..");
					}
				}
			}
		}catch(Exception e){}
	}

}
