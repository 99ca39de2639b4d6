package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.widget.RewardToast;

/**
 * Shows the coins credited for a platform video ad.
 */
final class AdResultTask implements Runnable {
    final ReportCallback owner;
    final String desc;
    final String coin;

    AdResultTask(ReportCallback owner, String desc, String coin) {
        this.owner = owner;
        this.desc = desc;
        this.coin = coin;
    }

    @Override
    public final void run() {
        RewardToast.show(owner.owner.owner.owner.mContext, CoinRewardRequester.toToastJson(desc, coin));
    }
}
