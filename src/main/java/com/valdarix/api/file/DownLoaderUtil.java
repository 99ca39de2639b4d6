package com.valdarix.api.file;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.valdarix.api.utils.Logger;
import com.valdarix.jh.utils.ClassUtil;

import java.io.ByteArrayInputStream;

/**
 * Downloads the ad types' image zips into the backup folder and copies each unpacked folder over
 * the one in use. The count of zips done is kept; all 8 (4 ad types, 2 languages) done is "8" and
 * calls the CompleteListener.
 */
public class DownLoaderUtil {
    private static final String TAG = "API DownLoaderUtil";
    private static final String KEY_DOWNLOAD_VALUE = "key_api_download_value";
    private static final int ZIP_COUNT = 8;
    private final Context ctx;
    private CompleteListener completeListener;

    public interface CompleteListener {
        void onComplete();
    }

    /** A GET whose answer is the raw body. */
    public static class BytesRequest extends Request<byte[]> {
        private final Response.Listener<byte[]> listener;

        public BytesRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.listener = listener;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            listener.onResponse(response);
        }
    }

    public DownLoaderUtil(Context ctx) {
        this.ctx = ctx;
    }

    public void setCompleteListener(CompleteListener listener) {
        this.completeListener = listener;
    }

    public String getDownLoadValue() {
        return ClassUtil.getSharePrefParamValue(ctx, KEY_DOWNLOAD_VALUE, "0");
    }

    public void setDownLoadValue(int value) {
        ClassUtil.setSharePrefParamValue(ctx, KEY_DOWNLOAD_VALUE, String.valueOf(value));
    }

    /** Fetches url and unpacks it as name (e.g. "ban_zh"). */
    public void unPackLoadZip(Context context, String url, final String name) {
        Logger.LogD(TAG, "unPackLoadZip " + name + " : " + url);
        VolleySingleton.getInstance(context).addToRequestQueue(new BytesRequest(url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] zip) {
                if (ComZipFile.unPackZipFile(name, true, new ByteArrayInputStream(zip))
                        && ComZipFile.CopyFilePath(ComZipFile.getDocumentPath(name, true), ComZipFile.getDocumentPath(name, false))) {
                    int done = Integer.parseInt(getDownLoadValue()) + 1;
                    setDownLoadValue(done);
                    if (done == ZIP_COUNT && completeListener != null) {
                        completeListener.onComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.LogD(TAG, "unPackLoadZip " + name + " failed: " + error);
            }
        }));
    }
}
