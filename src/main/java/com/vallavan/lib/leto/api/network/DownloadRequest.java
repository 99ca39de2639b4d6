package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public final class DownloadRequest {
    public int taskId;
    public String url;
    public String filePath;
    public JSONObject header;
    public IApiCallback callback;
    Call call;
    long totalBytes;
    long bytesWritten;
    long progress;
}
