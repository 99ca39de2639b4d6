// Stand-in for RxVolley's HttpCallback (RxVolley is not served): called on the main thread.
package com.kymjs.rxvolley.client;

public class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
