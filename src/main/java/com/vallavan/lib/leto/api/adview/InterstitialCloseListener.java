/*
 * Handles clicks in the interstitial view. The close button detaches and hides the view, drops the
 * reference so it is never reused, and reports dismissal to the listener if one is set.
 */
package com.vallavan.lib.leto.api.adview;

import android.view.View;

final class InterstitialCloseListener implements View.OnClickListener {
	
	final InterstitialAd2 parent;
	
	InterstitialCloseListener(InterstitialAd2 parent){
		this.parent=parent;
	}

	@Override
	public final void onClick(View v) {
		// 99984 is the id of the interstitial's close button
		if(v.getId()== 99984){
			parent.mContainer.removeView(parent.adView);
			parent.adView.setVisibility(View.GONE);
			parent.adView=null;
			if(parent.mAdListener!=null){
				parent.mAdListener.onDismissed();
			}
		}
	}

}
