/*
 * Gzip-compresses and decompresses whole byte arrays in memory, copying through a 1024-byte
 * buffer. gzipCompress wraps its input in a byte stream and passes it to gzipStream, which turns
 * any IOException into an unchecked throw through sneakyThrow. gzipDecompress instead logs any
 * failure and returns null.
 */
package com.elbebex.taichi.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.elbebex.taichi.log.AppLog;

public class GzipUtils {
    public static byte[] gzipCompress(byte[] source) {
        byte[] bytes = null;
        try {
            InputStream in = new ByteArrayInputStream(source);

            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            // gzipStream closes byteOut through the gzip stream, but a ByteArrayOutputStream keeps
            // its bytes after close, so toByteArray below still works.
            gzipStream(in, byteOut);
            bytes = byteOut.toByteArray();
            byteOut.close();
            in.close();
        } catch (IOException e) {
            throw GzipUtils.<RuntimeException>sneakyThrow(e);
        }

        return bytes;
    }

    public static void gzipStream(InputStream in, OutputStream out) {
        try {
            GZIPOutputStream gout = new GZIPOutputStream(out);

            byte[] b = new byte[1024];
            int readSize;
            while ((readSize = in.read(b, 0, 1024)) != -1) {
                gout.write(b, 0, readSize);
            }
            // finish writes the remaining deflated data and the gzip trailer; close then also
            // closes out, so callers must not write to out afterwards.
            gout.finish();
            gout.close();
        } catch (IOException e) {
            throw GzipUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static byte[] gzipDecompress(byte[] source) {
        byte[] bytes = null;
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(source);
            GZIPInputStream gin = new GZIPInputStream(bin);
            byte b[] = new byte[1024];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int readSize;
            while ((readSize = gin.read(b, 0, b.length)) != -1) {
                bout.write(b, 0, readSize);
            }
            bytes = bout.toByteArray();
            bout.flush();
            bout.close();
            gin.close();
            bin.close();
        } catch (Exception e) {
            // Any failure ends here and leaves bytes null, including a null source or input that
            // is not gzip data.
            AppLog.e(e);
        }

        return bytes;
    }

    // Passes a checked exception on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        // Erasure makes the cast to E unchecked, so t is rethrown unchanged; the RuntimeException
        // return type only lets callers write throw.
        throw (E) t;
    }
}
