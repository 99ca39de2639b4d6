package com.elbebex.taichi.crypto;

/**
 * Outcome of PacketCodec.decode: code 0 with the body, or a negative error code.
 */
public class DecodeResult {
    private final int code;
    private final byte[] data;

    public DecodeResult(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }
}
