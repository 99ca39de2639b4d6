package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The process-wide Volley queue. urlRewriter, when set (by a test or the start command), rewrites
 * each request's URL as it is sent, e.g. onto a local stand-in server; null sends URLs unchanged.
 */
public class VolleySingleton {
    public static HurlStack.UrlRewriter urlRewriter;
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context ctx) {
        requestQueue = Volley.newRequestQueue(ctx.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return urlRewriter == null ? originalUrl : urlRewriter.rewriteUrl(originalUrl);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context ctx) {
        if (instance == null) {
            instance = new VolleySingleton(ctx);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        requestQueue.add(req);
    }
}
