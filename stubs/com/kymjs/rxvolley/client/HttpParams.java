// Stand-in for RxVolley's HttpParams (RxVolley is not served): request parameters and headers.
package com.kymjs.rxvolley.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaderMap() {
        return headers;
    }

    /** The parameters as a URL query, starting with "?". */
    public StringBuilder getUrlParams() {
        StringBuilder builder = new StringBuilder("?");
        try {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (builder.length() > 1) builder.append('&');
                builder.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder;
    }
}
