/*
 * Runs on the main thread to display the interstitial. It makes adView the container's only child,
 * then hands the current bean to the provider and binds it with the ad listener. A missing
 * container is only logged, and binding still happens.
 */
package com.vallavan.lib.leto.api.adview;

import android.util.Log;

final class ShowInterstitialTask implements Runnable {
	
	final InterstitialAd2 parent;
	
	ShowInterstitialTask(InterstitialAd2 parent){
		this.parent=parent;
	}

	@Override
	public final void run() {
		if(parent.adView==null){
			Log.e(parent.logTag, "AD view is null..");
			return;
		}
		if(parent.mContainer!=null){
			parent.mContainer.removeAllViews();
			parent.mContainer.addView(parent.adView);
		}else{
			Log.e(parent.logTag, "AD container is null..");
		}
		parent.adViewProvider.setAdBean(parent.adBean);
		parent.adViewProvider.bindAd(parent.mContext, parent.adView,parent.mAdListener);
	}

}
