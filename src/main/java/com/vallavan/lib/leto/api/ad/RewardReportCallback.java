/*
 * Forwards the coin reward result for a RewardCompleteTask to the module's HANDLER as an
 * AdResultTask2 carrying the code and message.
 */
package com.vallavan.lib.leto.api.ad;

final class RewardReportCallback implements CoinRewardRequester.CoinCallback {
    
    final RewardCompleteTask owner;

    RewardReportCallback(RewardCompleteTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCoinResult(String errCode, String errMsg) {
        RewardedVideoAdModule.HANDLER.post(new AdResultTask2(this, errCode, errMsg));
    }
}
