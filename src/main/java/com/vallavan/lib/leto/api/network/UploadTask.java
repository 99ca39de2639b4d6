package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public final class UploadTask {
    public int taskId;
    public String url;
    public String filePath;
    public String name;
    public JSONObject formData;
    public JSONObject headers;
    public IApiCallback callback;
    Call call;
}
