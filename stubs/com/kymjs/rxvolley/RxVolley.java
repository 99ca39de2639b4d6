// Stand-in for the RxVolley HTTP library (not served by any registry): the members this project calls,
// handing the HTTP on to OkHttp and answering the callback on the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RxVolley {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public static final class Builder {
        private String url;
        private HttpParams params = new HttpParams();
        private int httpMethod = Method.GET;
        private HttpCallback callback = new HttpCallback();
        private Object tag;

        public Builder url(String url) { this.url = url; return this; }
        public Builder params(HttpParams params) { this.params = params; return this; }
        public Builder httpMethod(int method) { this.httpMethod = method; return this; }
        public Builder callback(HttpCallback callback) { this.callback = callback; return this; }
        public Builder setTag(Object tag) { this.tag = tag; return this; }
        public Builder shouldCache(boolean cache) { return this; }

        public void doTask() {
            final HttpCallback cb = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { cb.onPreStart(); } });
            Request.Builder request = new Request.Builder().tag(tag);
            for (Map.Entry<String, String> header : params.getHeaderMap().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            try {
                if (httpMethod == Method.POST) {
                    FormBody.Builder body = new FormBody.Builder();
                    for (Map.Entry<String, String> p : params.getParams().entrySet()) body.add(p.getKey(), p.getValue());
                    request.url(url).post(body.build());
                } else {
                    String query = params.getParams().isEmpty() ? "" : params.getUrlParams().substring(1);
                    request.url(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).get();
                }
            } catch (IllegalArgumentException e) {
                deliver(cb, null, -1, "bad url: " + url);
                return;
            }
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(cb, null, -1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) deliver(cb, body, 0, null);
                    else deliver(cb, null, response.code(), body);
                }
            });
        }
    }

    static void deliver(final HttpCallback cb, final String body, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (msg == null) cb.onSuccess(body);
                else cb.onFailure(code, msg);
                cb.onFinish();
            }
        });
    }
}
