/*
 * Handles one reply of an order query and either reports to the page or asks the fragment to query
 * again. Each retry calls fragment.queryOrder with tryNum lowered by one and the same order data,
 * so no retry is asked for once tryNum is zero. The page's payNotify is called at once for status
 * "2", and with any status once no tries remain. With no data or a failed request, it gets the
 * order id, status -1 and the amount.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import org.json.JSONObject;

class PayOrderQueryCallback extends HttpCallbackDecode<QueryOrderResultBean> {

        final WebViewFragment fragment;

        /**
         * Retries still allowed after this reply; zero means the result goes to the page whatever
         * it is.
         */
        final int tryNum;
        final String orderId;
        final String payCode;
        final float amount;
        final String extraInfo;

        PayOrderQueryCallback(WebViewFragment fragment, Context context, String path, int tryNum, String orderId, String payCode, float amount, String extraInfo) {
            super(context, path);
            this.fragment = fragment;

            this.tryNum = tryNum;
            this.orderId = orderId;
            this.payCode = payCode;
            this.amount = amount;
            this.extraInfo = extraInfo;
        }

        @Override
        public void onDataSuccess(QueryOrderResultBean data) {
            QueryOrderResultBean queryOrderResultBean = (QueryOrderResultBean) data;
            if (queryOrderResultBean != null) {
                final String resultJson = new Gson().toJson(queryOrderResultBean);
                LetoLog.debug(fragment.tag, "quereyOrder result = " + resultJson);
                LetoLog.debug(fragment.tag, "payNotify result = " + queryOrderResultBean.getCp_order_id() + "','" + queryOrderResultBean.getStatus());
                // Only status "2" stops the polling early; any other status retries while tries
                // remain.
                if ("2".equals(queryOrderResultBean.getStatus())) {
                    if (fragment.webView != null) {
                        fragment.webView.loadUrl("javascript:payNotify("
                                + JSONObject.quote(String.valueOf(queryOrderResultBean.getCp_order_id())) + "," + JSONObject.quote(String.valueOf(queryOrderResultBean.getStatus())) + ")");
                    }
                } else {
                    if (this.tryNum > 0) {
                        // Example: a reply carrying tryNum 2 asks for a query with 1, and a reply
                        // carrying 1 asks with 0.
                        int num = this.tryNum - 1;
                        fragment.queryOrder(this.orderId, this.payCode, this.amount, extraInfo, num);
                    } else {
                        if (fragment.webView != null) {
                            fragment.webView.loadUrl("javascript:payNotify("
                                    + JSONObject.quote(String.valueOf(queryOrderResultBean.getCp_order_id())) + "," + JSONObject.quote(String.valueOf(queryOrderResultBean.getStatus())) + ")");
                        }
                    }
                }
            } else {
                LetoLog.debug(fragment.tag, "data = null");
                if (tryNum > 0) {
                    LetoLog.debug(fragment.tag, "data = null, tryNum>0");
                    int num = this.tryNum - 1;
                    fragment.queryOrder(orderId, payCode, amount, extraInfo, num);
                } else {
                    if (fragment.webView != null) {
                        // This call passes three arguments: the status is the literal '-1', and
                        // the amount comes from float concatenation, so 10 becomes '10.0'.
                        fragment.webView.loadUrl("javascript:payNotify(" + JSONObject.quote(String.valueOf(orderId)) + ",'-1','" + amount + "')");
                    }
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            // The base class handles the failure first, before any retry is asked for.
            super.onFailure(code, msg);
            if (tryNum > 0) {
                int num = tryNum - 1;
                // The error message takes the place of extraInfo in this retry, while the data
                // path passes extraInfo unchanged.
                fragment.queryOrder(orderId, payCode, amount, msg, num);
            } else {
                if (fragment.webView != null) {
                    fragment.webView.loadUrl("javascript:payNotify(" + JSONObject.quote(String.valueOf(orderId)) + ",'-1','" + amount + "')");
                }
            }
        }
    }
