package com.zennora.data.open;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {

    public static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }

    /**
     * null when data is not gzip.
     */
    public static byte[] ungzip(byte[] data) {
        try {
            return UploadRequest.read(new GZIPInputStream(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            Logger2.e(e);
            return null;
        }
    }
}
