/*
 * Runs on the main thread after destroy: detaches the banner view and clears adView, so the next
 * ShowViewTask builds a fresh one.
 */
package com.vallavan.lib.leto.api.adview;

final class DestroyViewTask implements Runnable {
	
	final BannerAd parent;
	
	DestroyViewTask(BannerAd parent){
		this.parent=parent;
	}

	@Override
	public final void run() {
		if(parent.mContainer!=null&&parent.adView!=null){
			parent.mContainer.removeView(parent.adView);
			parent.adView=null;
		}
	}

}
