/*
 * Runs on the main thread after hide: detaches the banner and marks it GONE but keeps the
 * reference, so ShowViewTask re-adds the same view and makes it visible.
 */
package com.vallavan.lib.leto.api.adview;

import android.view.View;

final class HideViewTask implements Runnable {
	
	final BannerAd parent;
	
	HideViewTask(BannerAd parent){
		this.parent=parent;
	}

	@Override
	public final void run() {
		if(parent.mContainer!=null&&parent.adView!=null){
			parent.mContainer.removeView(parent.adView);
			parent.adView.setVisibility(View.GONE);
		}
	}

}
