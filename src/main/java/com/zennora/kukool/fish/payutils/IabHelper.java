package com.zennora.kukool.fish.payutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (API v3): setup, purchase flow, inventory query and consumption. Listeners are
 * called on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_NOT_SET_UP = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    private static final int API_VERSION = 3;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone = false;
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnPurchaseFinishedListener mPurchaseListener;

    public static class IabException extends Exception {
        private final IabResult mResult;

        public IabException(int response, String message) {
            super(message);
            mResult = new IabResult(response, message);
        }

        public IabResult getResult() {
            return mResult;
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnQueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * base64PublicKey is the app's key from the Play console, with which Google Play signs purchases (not checked here).
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        int response = InAppBillingService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
        listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 is not available."));
    }

    public void dispose() throws IabException {
        checkSetupDone("dispose");
        mSetupDone = false;
        mPurchaseListener = null;
    }

    /**
     * Buys sku (of type ITEM_TYPE_INAPP or ITEM_TYPE_SUBS); Google Play returns payload in the purchase.
     */
    public void launchPurchaseFlow(String sku, String itemType, int requestCode, OnPurchaseFinishedListener listener,
                                   String payload) throws IabException {
        checkSetupDone("launchPurchaseFlow");
        Bundle buyIntentBundle = InAppBillingService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, payload);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        // The purchase screen's answer, as the activity receives it in onActivityResult.
        handleActivityResult(requestCode, Activity.RESULT_OK, (Intent) buyIntentBundle.getParcelable("BUY_INTENT"));
    }

    /**
     * Returns false when the result is not the answer to a purchase flow of this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_USER_CANCELLED : response,
                    "Purchase not completed"), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(mPurchasingItemType, purchaseData));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void queryInventoryAsync(final OnQueryInventoryListener listener) throws IabException {
        checkSetupDone("queryInventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    queryPurchases(inv, ITEM_TYPE_INAPP);
                    queryPurchases(inv, ITEM_TYPE_SUBS);
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabException {
        checkSetupDone("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int response = InAppBillingService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                listener.onConsumeFinished(purchase, new IabResult(response,
                        (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku()));
            }
        });
    }

    private void queryPurchases(Inventory inv, String itemType) throws JSONException {
        Bundle ownedItems = InAppBillingService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, null);
        for (String purchaseData : ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            inv.addPurchase(new Purchase(itemType, purchaseData));
        }
        List<String> skus = inv.getAllOwnedSkus(itemType);
        if (skus.isEmpty()) {
            return;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle skuDetails = InAppBillingService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, querySkus);
        for (String details : skuDetails.getStringArrayList("DETAILS_LIST")) {
            inv.addSkuDetails(new org.json.JSONObject(details).getString("productId"), details);
        }
    }

    private void checkSetupDone(String operation) throws IabException {
        if (!mSetupDone) {
            throw new IabException(IABHELPER_NOT_SET_UP, "Illegal state for operation (" + operation + "): IAB helper is not set up.");
        }
    }
}
