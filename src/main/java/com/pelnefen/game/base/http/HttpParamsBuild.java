package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.util.MD5;

/**
 * Wraps a request bean's JSON as the "data" parameter, signed with a per-request key.
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();
    private final String authkey;

    public HttpParamsBuild(String json) {
        authkey = MD5.md5(json + System.nanoTime());
        httpParams.put("data", json);
        httpParams.put("authkey", authkey);
    }

    public String getAuthkey() { return authkey; }
    public HttpParams getHttpParams() { return httpParams; }
}
