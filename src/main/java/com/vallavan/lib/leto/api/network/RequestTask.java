package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public final class RequestTask {
    public int taskId;
    public String url;
    public String method;
    public JSONObject header;
    /** A JSONObject, or text. */
    public Object data = "";
    public boolean dataIsBase64;
    public String responseType = "text";
    public IApiCallback callback;
    Call call;
}
