/*
 * Polls an order's payment status and reports the result to the page's payNotify. Each instance
 * carries how many tries are left. A non-final status, an empty answer or a failed request calls
 * the activity's queryOrder again with one try fewer, and once the tries are used up the page is
 * told. The order id, pay parameters and amount are passed on unchanged, so every retry asks about
 * the same order.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class QueryOrderCallback extends HttpCallbackDecode<QueryOrderResultBean> {
    /**
     * tryNum is the number of retries still allowed: an instance with 3 calls queryOrder with 2,
     * and one with 0 makes no further call.
     */
    QueryOrderCallback(WebViewActivity paramWebViewActivity, Context paramContext, int paramInt, String paramString1, String paramString2, float paramFloat) {
        super(paramContext, null);
        this.activity = paramWebViewActivity;
        this.tryNum = paramInt;
        this.orderId = paramString1;
        this.payParam = paramString2;
        this.amount = paramFloat;
    }

    @Override
    public final void onDataSuccess(QueryOrderResultBean paramObject) {
        QueryOrderResultBean queryOrderResultBean = (QueryOrderResultBean) paramObject;
        if (queryOrderResultBean != null) {
            String json = (new Gson()).toJson(queryOrderResultBean);
            LetoLog.debug(this.activity.TAG, "quereyOrder result = " + json);
            // Status "2" is final; otherwise the order is queried again while tries remain
            if ("2".equals(queryOrderResultBean.getStatus())) {
                // The final status goes to the page with the merchant order id from the response
                // and its status, without the amount the failure paths add.
                if (this.activity.webView != null) {
                    String tag = this.activity.TAG;
                    StringBuilder stringBuilder = new StringBuilder("payNotify result = ");
                    stringBuilder.append(queryOrderResultBean.getCp_order_id());
                    stringBuilder.append("','");
                    stringBuilder.append(queryOrderResultBean.getStatus());
                    LetoLog.debug(tag, stringBuilder.toString());
                    WebView webView = this.activity.webView;
                    StringBuilder notifyBuilder = new StringBuilder("javascript:payNotify('");
                    notifyBuilder.append(queryOrderResultBean.getCp_order_id());
                    notifyBuilder.append("','");
                    notifyBuilder.append(queryOrderResultBean.getStatus());
                    notifyBuilder.append("')");
                    webView.loadUrl(notifyBuilder.toString());
                }
            } else if (this.tryNum > 0) {
                // Any other status with tries left asks again, passing tryNum - 1.
                WebViewActivity webViewActivity = this.activity;
                String str1 = this.orderId;
                String str2 = this.payParam;
                float f = this.amount;
                int i = this.tryNum - 1;
                webViewActivity.queryOrder(str1, str2, f, i);
            } else if (this.activity.webView != null) {
                // With no tries left, the last status seen goes to the page as it is, whatever its
                // value.
                WebView webView = this.activity.webView;
                StringBuilder stringBuilder = new StringBuilder("javascript:payNotify('");
                stringBuilder.append(queryOrderResultBean.getCp_order_id());
                stringBuilder.append("','");
                stringBuilder.append(queryOrderResultBean.getStatus());
                stringBuilder.append("')");
                webView.loadUrl(stringBuilder.toString());
            }
        } else {
            // An empty body is handled like a pending status: retry while tries remain.
            LetoLog.debug(this.activity.TAG, "data = null");
            if (this.tryNum > 0) {
                Log.i(this.activity.TAG, "data = null, tryNum>0");
                WebViewActivity webViewActivity = this.activity;
                String str1 = this.orderId;
                String str2 = this.payParam;
                float f = this.amount;
                int i = this.tryNum - 1;
                webViewActivity.queryOrder(str1, str2, f, i);
            } else if (this.activity.webView != null) {
                // With no response data, the page gets the locally kept orderId, status "-1" and
                // the amount as a third argument; a float amount prints as, for example, "6.0".
                this.activity.webView.loadUrl("javascript:payNotify('" + this.orderId + "','-1','" + this.amount + "')");
            }
        }
    }

    @Override
    public final void onFailure(String paramString1, String paramString2) {
        // The base class handles the failure first, then the same retry-or-report rule as for an
        // empty body applies.
        super.onFailure(paramString1, paramString2);
        if (this.tryNum > 0) {
            WebViewActivity webViewActivity = this.activity;
            String str1 = this.orderId;
            String str2 = this.payParam;
            float f = this.amount;
            int i = this.tryNum - 1;
            webViewActivity.queryOrder(str1, str2, f, i);
        } else if (this.activity.webView != null) {
            WebView webView = this.activity.webView;
            StringBuilder stringBuilder = new StringBuilder("javascript:payNotify('");
            stringBuilder.append(this.orderId);
            stringBuilder.append("','-1','");
            stringBuilder.append(this.amount);
            stringBuilder.append("')");
            webView.loadUrl(stringBuilder.toString());
        }
    }

    final WebViewActivity activity;

    final float amount;

    final String orderId;

    final String payParam;

    final int tryNum;
}
