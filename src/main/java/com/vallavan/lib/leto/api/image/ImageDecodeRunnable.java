/*
 * Reports the size of a downloaded image back to the script callback, running on the handler that
 * ImageDownloadCallback posts it to. It reads only the image header, packs width, height and path
 * into a result, and answers through the owner's callback and callback id.
 */
package com.vallavan.lib.leto.api.image;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageDecodeRunnable implements Runnable {
    final ImageDownloadCallback owner;
    final String filePath;

    ImageDecodeRunnable(ImageDownloadCallback downloadCallback, String str) {
        this.owner = downloadCallback;
        this.filePath = str;
    }

    @Override
    public final void run() {
        // A null or empty path means the download or the file write failed, so status 1 goes out
        // with no data.
        if (TextUtils.isEmpty(filePath)) {
            owner.callback.onResult(AbsModule.packageResultData(owner.callbackId, 1, null));
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; a file that
        // cannot be decoded leaves them at -1, and the result below still uses status 0.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        JSONObject data = new JSONObject();
        try {
            // A 640x480 image gives {"width":640,"height":480,"path":filePath}.
            data.put("width", opts.outWidth);
            data.put("height", opts.outHeight);
            data.put("path", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onResult(AbsModule.packageResultData(owner.callbackId, 0, data));
    }
}
