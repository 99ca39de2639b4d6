package com.vallavan.lib.leto.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public class JsonUtil {

    /** A JSON object's fields as URL query parameters "a=1&b=2". */
    public static String getMapParams(String json) {
        StringBuilder params = new StringBuilder();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (params.length() > 0) params.append('&');
                params.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(object.optString(key), "UTF-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
