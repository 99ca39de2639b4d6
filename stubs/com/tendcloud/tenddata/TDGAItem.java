/* Stand-in for TalkingData's TDGAItem (see TalkingDataGA). */
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.send("purchase " + item + " x" + itemNumber + " price=" + priceInVirtualCurrency);
    }
}
