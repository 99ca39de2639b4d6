/* Stand-in for TalkingData's TDGAVirtualCurrency (see TalkingDataGA). */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.send("chargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.send("reward " + virtualCurrencyAmount + " reason=" + reason);
    }
}
