package com.pelnefen.game.base.util;

import com.pelnefen.game.base.listener.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONObject;

public final class OkHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Call enqueue(Request request, Callback callback) {
        Call call = CLIENT.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public static Call downLoadFile(Request request, Callback callback) {
        return enqueue(request, callback);
    }

    /**
     * Posts the file as the multipart part "name", beside the text parts of formData, and reports
     * the bytes sent as they go.
     */
    public static Call postFile(String url, String name, JSONObject formData, JSONObject headers,
                                final IProgressListener listener, Callback callback, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : parseJsonToMap(formData).entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        final RequestBody body = builder.build();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        if (listener != null) {
                            listener.onProgressUpdate(total > 0 ? sent * 100 / total : 0, sent, total);
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        Request request = new Request.Builder().url(url).headers(Headers.of(parseJsonToMap(headers))).post(counted).build();
        return enqueue(request, callback);
    }

    /** The string values of a JSON object; null gives an empty map. */
    public static Map<String, String> parseJsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    public static String appendUrlParam(String url, String key, String value) {
        try {
            return url + (url.contains("?") ? "&" : "?") + key + "=" + URLEncoder.encode(value, "utf-8");
        } catch (IOException e) {
            return url;
        }
    }
}
