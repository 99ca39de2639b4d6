package com.zennora.kukool.fish.payutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the player owns, and the details of those products, as queried by IabHelper.queryInventoryAsync.
 */
public class Inventory {
    private final Map<String, String> mSkuMap = new HashMap<String, String>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public String getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : mPurchaseMap.values()) {
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    void addSkuDetails(String sku, String details) {
        mSkuMap.put(sku, details);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
