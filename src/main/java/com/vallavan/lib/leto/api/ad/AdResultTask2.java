package com.vallavan.lib.leto.api.ad;

/**
 * Shows the coins credited for the container's own video ad.
 */
final class AdResultTask2 extends AdResultTask {

    AdResultTask2(RewardReportCallback owner, String desc, String coin) {
        super(owner.owner.owner.owner.mContext, desc, coin);
    }
}
