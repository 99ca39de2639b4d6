/*
 * Receives dismiss and hide callbacks from the interstitial view, and both tear it down the same
 * way. The null check makes a repeated callback, or one after the close button, do nothing.
 * Neither path notifies mAdListener.
 */
package com.vallavan.lib.leto.api.adview;

import android.view.View;

import com.vallavan.lib.leto.api.ad.AdViewListener;

final class InterstitialViewListener implements AdViewListener {
	
	final InterstitialAd2 parent;
	
	InterstitialViewListener(InterstitialAd2 parent){
		this.parent=parent;
	}

	@Override
	public final void onAdDismissed() {
		if(parent.adView!=null){
			parent.adView.setVisibility(View.GONE);
			parent.mContainer.removeView(parent.adView);
			parent.adView=null;
		}
	}

	@Override
	public final void onAdHidden() {
		if(parent.adView!=null){
			parent.adView.setVisibility(View.GONE);
			parent.mContainer.removeView(parent.adView);
			parent.adView=null;
		}
	}

}
