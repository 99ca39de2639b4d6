package com.zennora.data.open;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One HTTP request; execute() runs it on the calling thread.
 */
public class UploadRequest {
    private final int method;
    private final String url;
    private final byte[] body;
    public final Map<String, String> headers = new HashMap<String, String>();
    int connectTimeout = 20 * 1000;
    int readTimeout = 30 * 1000;

    /**
     * @param method 1 for POST, else GET
     */
    public UploadRequest(int method, String url, byte[] body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public UploadResponse<String> execute() {
        UploadResponse<String> response = new UploadResponse<String>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                response.body = "HTTP " + status;
                return response;
            }
            NetworkResponse networkResponse = new NetworkResponse(read(connection.getInputStream()), connection.getHeaderField("Data-Config"));
            Result<String> result = parseResponse(networkResponse);
            response.success = result.code == 200;
            response.body = response.success ? result.data : result.msg;
        } catch (Throwable e) {
            response.error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    protected Result<String> parseResponse(NetworkResponse response) {
        Result<String> result = applyDataConfig(response);
        return result != null ? result : Result.of(200, new String(response.data));
    }

    /**
     * The server may pause an upload kind with a "Data-Config" header such as {"c":2} (flag and
     * count of hours, minutes with short intervals; 0 lifts it). Returns null: the body is parsed
     * as usual.
     */
    protected Result<String> applyDataConfig(NetworkResponse response) {
        if (response.dataConfig != null) {
            try {
                JSONObject config = new JSONObject(response.dataConfig);
                for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    SessionCounter.getInstance().saveTimedFlag(key, config.getInt(key));
                }
            } catch (Exception e) {
                Logger2.w("bad data config[%s]", response.dataConfig);
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
