/*
 * Handles clicks in the banner view. Only the close button detaches the view, marks it GONE and
 * reports dismissal to a listener, if one is set. adView is kept, so a later show re-adds the same
 * view.
 */
package com.vallavan.lib.leto.api.adview;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final BannerAd parent;
	
	CloseClickListener(BannerAd parent){
		this.parent=parent;
	}

	@Override
	public final void onClick(View v) {
		// 99981 is the id of the banner's close button
		if(v.getId()== 99981){
			parent.mContainer.removeView(parent.adView);
			parent.adView.setVisibility(View.GONE);
			if(parent.mAdListener!=null){
				parent.mAdListener.onDismissed();
			}
		}
	}

}
