package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.vallavan.lib.leto.widget.RewardToast;

/**
 * Shows the coins credited for a platform video ad.
 */
class AdResultTask implements Runnable {
    final Context context;
    final String desc;
    final String coin;

    AdResultTask(ReportCallback owner, String desc, String coin) {
        this(owner.owner.owner.owner.mContext, desc, coin);
    }

    AdResultTask(Context context, String desc, String coin) {
        this.context = context;
        this.desc = desc;
        this.coin = coin;
    }

    @Override
    public final void run() {
        RewardToast.show(context, CoinRewardRequester.toToastJson(desc, coin));
    }
}
