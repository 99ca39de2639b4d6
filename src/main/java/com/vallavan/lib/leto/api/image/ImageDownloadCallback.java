/*
 * Receives the OkHttp result of a getImageInfo download, streams the body into a time-named file
 * in the module's temp folder, and hands the outcome back through ImageInfoModule.HANDLER.
 * Failures post ImageFailureRunnable, and a finished or failed write posts ImageDecodeRunnable,
 * which reads the image size. Both runnables answer through the callback and callback id held
 * here.
 */
package com.vallavan.lib.leto.api.image;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ImageDownloadCallback implements Callback {
    final ImageInfoModule owner;
    final IApiCallback callback;
    final String callbackId;

    ImageDownloadCallback(ImageInfoModule module, IApiCallback callback, String id) {
        this.owner = module;
        this.callback = callback;
        this.callbackId = id;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Network errors are reported as status 1 on the handler's thread, not on OkHttp's
        // callback thread.
        ImageInfoModule.HANDLER.post(new ImageFailureRunnable(this));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // isSuccessful covers codes 200 to 299; any other response is closed here because its body
        // is never read.
        if (!response.isSuccessful()) {
            response.close();
            ImageInfoModule.HANDLER.post(new ImageFailureRunnable(this));
            return;
        }
        byte[] buf = new byte[4096];
        // The file name is only the current time in milliseconds, a run of digits with no
        // extension.
        String path = String.format("%s", new Object[]{String.valueOf(System.currentTimeMillis())});
        String fullPath = new File(owner.tempDir, path).getAbsolutePath();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(fullPath);
            // Copies in 4096-byte chunks until read returns -1, then flushes before the streams
            // are closed.
            while (true) {
                int read = is.read(buf);
                if (read >= 0) {
                    fos.write(buf, 0, read);
                } else {
                    fos.flush();
                    break;
                }
            }
        } catch (IOException e) {
            // a failed download is reported as an empty path
            fullPath = null;
        } finally {
            IOUtil.closeQuietly(is, fos);
        }
        // Posted whether or not the copy succeeded; a null path makes the decode step report
        // failure.
        ImageInfoModule.HANDLER.post(new ImageDecodeRunnable(this, fullPath));
    }
}
