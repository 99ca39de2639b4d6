package com.elbebex.taichi.codec;

import android.app.Application;

import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.crypto.ByteCipher;
import com.elbebex.taichi.crypto.DecodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketCodecTest {
    /** [status 0][format][flag][sealed body] */
    private static byte[] response(int format, byte[] body) {
        byte[] sealed = ByteCipher.encrypt(body);
        return ByteBuffer.allocate(6 + sealed.length).putInt(0).put((byte) format).put((byte) 0)
                .put(sealed).array();
    }

    @Test
    public void decodeTellsEachKindOfResponseApart() {
        TaichiApp.appKey = "key";
        TaichiApp.appSecret = "secret";
        DecodeResult refused = PacketCodec.decode(new byte[]{0, 0, 0, 1, 7, 8});
        assertEquals(-1, refused.getCode());
        assertArrayEquals(new byte[]{7, 8}, refused.getData());
        assertEquals(-2, PacketCodec.decode(new byte[]{0, 0, 0, 0, 0, 0, 1, 2, 3}).getCode());
        assertEquals(-3, PacketCodec.decode(response(1, new byte[]{1, 2, 3})).getCode());
        assertEquals(-3, PacketCodec.decode(response(0, new byte[]{1, 0, 0, 0, 1, 0, 0, 0, 9, 5}))
                .getCode());
        byte[] two = {2, 0, 0, 0, 1, 0, 0, 0, 1, 5, 0, 0, 0, 2, 0, 0, 0, 2, 6, 7};
        DecodeResult last = PacketCodec.decode(response(1, GzipUtils.gzipCompress(two)));
        assertEquals(0, last.getCode());
        assertArrayEquals(new byte[]{6, 7}, last.getData());
    }
}
