/*
 * Answers the getImageInfo call with an image's width, height and path. Local paths are measured
 * at once on the calling thread by decoding only the image bounds. Network URLs are downloaded
 * through OkHttp into the temp folder, and ImageDownloadCallback and its runnables report the
 * result later through the shared handler. Failures report status 1 with no data, and successes
 * report status 0 with the data.
 */
package com.vallavan.lib.leto.api.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StorageUtil;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"getImageInfo"})
public final class ImageInfoModule extends AbsModule {
    // Folder for downloaded images, fixed at construction; ImageDownloadCallback writes its files
    // here.
    String tempDir;

    public ImageInfoModule(Context context) {
        super(context);
        tempDir = StorageUtil.getTempDir(context).getAbsolutePath();
    }

    public final void getImageInfo(String appId, String json, IApiCallback callback) {
        // Starts empty so that malformed json or a missing src key falls through to the failure
        // result below.
        String src = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            src = jsonObject.optString("src");
        } catch (JSONException e) {
            LetoLog.error("JsApi", "getImageInfo parse params exception!");
        }
        if (TextUtils.isEmpty(src)) {
            callback.onResult(packageResultData(appId, 1, null));
            return;
        }
        // isNetworkUrl is true only for http and https URLs; anything else, including a plain file
        // path, is opened as a local file.
        boolean isNetWorkUrl = URLUtil.isNetworkUrl(src);
        if (!isNetWorkUrl) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, opts);
            JSONObject data = new JSONObject();
            try {
                data.put("width", opts.outWidth);
                data.put("height", opts.outHeight);
                data.put("path", src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(packageResultData(appId, 0, data));
        } else {
            try {
                // The appId doubles as the callback id of the later reply; building the request
                // throws for a URL OkHttp rejects, and that is reported as failure at once.
                OkHttpUtil.enqueue(new Request.Builder().url(src).build(), new ImageDownloadCallback(this, callback, appId));
            } catch (Exception e) {
                callback.onResult(packageResultData(appId, 1, null));
            }
        }
    }
}
