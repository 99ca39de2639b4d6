package com.vallavan.lib.leto.api.adview;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.listener.MgcAdListener;

import java.util.List;

/**
 * Shows the first ad loaded; no ad is reported as a failure.
 */
final class InterstitialLoadListener implements MgcAdListener {
	final InterstitialAd2 parent;

	InterstitialLoadListener(InterstitialAd2 parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(List<MgcAdBean> ads) {
		if (ads == null || ads.isEmpty()) {
			onFail("no interstitial ad");
			return;
		}
		parent.adBean = ads.get(0);
		parent.adBean.finalAdFrom = 1;
		parent.showAd();
	}

	@Override
	public final void onFail(String errMsg) {
		if (parent.mAdListener != null) {
			parent.mAdListener.onFailed(errMsg);
		}
	}
}
