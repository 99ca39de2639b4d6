/*
 * Forwards a coin-request result for an AdStatusListener to the module's HANDLER by posting an
 * AdResultTask with the error code and message.
 */
package com.vallavan.lib.leto.api.ad;

final class ReportCallback implements CoinRewardRequester.CoinCallback {
    
    final AdStatusListener owner;

    ReportCallback(AdStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCoinResult(String errCode, String errMsg) {
        RewardedVideoAdModule.HANDLER.post(new AdResultTask(this, errCode, errMsg));
    }
}
