/* Stand-in for Google Play's in-app billing service (API v3), which the Play Store app runs on a device and which
 * is not part of this project. It answers unpaid: billing is supported, nothing is owned and every purchase ends
 * unpaid, unless a test's own call setPaid(true) lets purchases through. */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService {
    private static boolean paid = false;
    private static final Map<String, String[]> owned = new LinkedHashMap<>();

    public static void setPaid(boolean value) {
        paid = value;
        owned.clear();
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? 0 : 3;
    }

    /** BUY_INTENT holds what the purchase screen answers: RESPONSE_CODE 1 (not paid), or 0 with the purchase. */
    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent answer = new Intent().putExtra("RESPONSE_CODE", paid ? 0 : 1);
        if (paid) {
            String token = UUID.randomUUID().toString();
            Map<String, Object> purchase = new HashMap<>();
            purchase.put("orderId", "GPA." + Math.abs(token.hashCode()));
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload);
            purchase.put("purchaseToken", token);
            String data = new JSONObject(purchase).toString();
            owned.put(token, new String[]{type, data});
            answer.putExtra("INAPP_PURCHASE_DATA", data);
        }
        Bundle bundle = ok();
        bundle.putParcelable("BUY_INTENT", answer);
        return bundle;
    }

    public static Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(type)) {
                purchases.add(purchase[1]);
            }
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return bundle;
    }

    public static Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            Map<String, Object> detail = new HashMap<>();
            detail.put("productId", sku);
            detail.put("type", type);
            details.add(new JSONObject(detail).toString());
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    public static int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }
}
