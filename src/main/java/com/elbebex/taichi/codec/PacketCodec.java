/*
 * Builds encrypted request packets and parses response packets. encodeEvent sends one id and
 * payload into buildEnvelope, and buildBody lays out a count byte, a length-prefixed IV and
 * id/length/payload entries. The body is gzipped when that works, encrypted with ByteCipher, and
 * framed with a protocol byte and the length-prefixed key. decode reads a 4-byte status, then
 * decrypts and optionally gunzips the rest and walks its entries into a DecodeResult. Ids and
 * lengths are 4-byte big-endian values.
 */
package com.elbebex.taichi.codec;

import com.elbebex.taichi.crypto.ByteCipher;
import com.elbebex.taichi.crypto.DecodeResult;
import com.elbebex.taichi.crypto.ProtocolKeys;

public class PacketCodec {

    /**
     * @param key 密钥.
     * @param iv IV.
     * @param ids 数据ID序列
     * @param payloads 数据列表
     * @return 字节数据包.
     */
    private static byte[] buildEnvelope(byte[] key, byte[] iv, String[] ids, byte[]... payloads) {
        byte[] result = null;
        // The do/while(false) lets a null key break straight to the null return.
        do {
            if (key == null) {
                break;
            }

            final byte[] bytes = buildBody(iv, ids, payloads);

            final byte[] cipher = ByteCipher.encrypt(tryGzip(bytes));
            // A null cipher leaves result null, so callers get null both for a missing key and for
            // failed encryption.
            if (cipher != null) {
                // frame takes key as its first argument here, so the header's length field and the
                // bytes after it are the key's.
                result = frame(key, cipher);
            }
        } while (false);

        return result;
    }

    private static byte[] buildBody(byte[] iv, String[] ids, byte[][] payloads) {
        // The count covers the IV frame plus one per payload and is written as a single byte, so
        // it wraps past 255.
        final int num = payloads.length + 1;
        int length = 0;
        length += 1;//entry count

        int index = 0;

        //IV frame
        length += 4;
        length += iv.length;

        //payload frames
        for (byte[] payload : payloads) {
            length += 8;//id and payload len
            length += payload.length;
        }

        // Example: a 16-byte IV and one 10-byte payload give 1 + 4 + 16 + 8 + 10 = 39 bytes.
        final byte[] result = new byte[length];
        int offset = 0;

        //write n, offset=0
        result[offset] = (byte) num;
        offset++;//offset=1

        //write iv len
        byte[] lenbytes = intToBytes(iv.length);
        System.arraycopy(lenbytes, 0, result, offset, lenbytes.length);
        offset += lenbytes.length;//offset=5

        //write iv
        System.arraycopy(iv, 0, result, offset, iv.length);
        offset += iv.length;

        //write payloads
        for (index = 0; index < ids.length; index++) {
            //id
            byte[] idBytes = intToBytes(Integer.parseInt(ids[index]));
            System.arraycopy(idBytes, 0, result, offset, idBytes.length);
            offset += idBytes.length;

            //write a payload len
            byte[] lenb = intToBytes(payloads[index].length);
            System.arraycopy(lenb, 0, result, offset, lenb.length);
            offset += lenb.length;

            //write a payload
            System.arraycopy(payloads[index], 0, result, offset, payloads[index].length);
            offset += payloads[index].length;
        }

        return result;
    }

    private static byte[] tryGzip(byte[] source) {
        try {
            // If compression throws, the original bytes are returned and sent uncompressed.
            source = GzipUtils.gzipCompress(source);
        } catch (Exception ignored) {}

        return source;
    }

    private static byte[] frame(byte[] iv, byte[] body) {
        // header is one protocol byte plus the 4-byte length of iv, so iv starts at index 5 and
        // body follows it.
        final int header = 5;
        final byte[] result = new byte[header + iv.length + body.length];

        //加密协议 0
        result[0] = 0;

        //写入iv长度，占用4字节
        byte[] intBuf = intToBytes(iv.length);
        System.arraycopy(intBuf, 0, result, 1, intBuf.length);

        //写入iv
        System.arraycopy(iv, 0, result, header, iv.length);

        //写入body
        System.arraycopy(body, 0, result, header + iv.length, body.length);

        return result;
    }

    public static byte[] intToBytes(int value) {
        byte[] ret = new byte[4];
        // Big-endian order: for example, 258 becomes {0, 0, 1, 2}.
        ret[0] = (byte) ((value >> 24) & 0xFF);
        ret[1] = (byte) ((value >> 16) & 0xFF);
        ret[2] = (byte) ((value >> 8) & 0xFF);
        ret[3] = (byte) (value & 0xFF);
        return ret;
    }

    public static int bytesToInt(byte[] bytes) {
        // Each & 0xFF drops the sign extension a negative byte gets when widened, so 0x80 counts
        // as 128 and {0, 0, 1, 2} reads back as 258.
        return (bytes[0] & 0xFF) << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | bytes[3] & 0xFF;
    }

    public static byte[] encodeEvent(String eid, byte[] source) {
        // eid must parse as an int because buildBody writes it as a 4-byte id; the result is null
        // when ProtocolKeys.getKey() is null.
        return buildEnvelope(ProtocolKeys.getKey(), ProtocolKeys.getIv(),
                new String[]{eid}, new byte[][]{source});
    }

    public static DecodeResult decode(byte[] payload) {
        DecodeResult result;
        byte[] status = new byte[4];
        // payload needs at least 4 bytes here, and at least 6 when the status is 0, or the copies
        // below throw.
        System.arraycopy(payload, 0, status, 0, status.length);
        int code = bytesToInt(status);
        if (code == 0) {
            byte format = payload[4];
            byte flag = payload[5];

            byte[] cipher = new byte[payload.length - 6];
            System.arraycopy(payload, 6, cipher, 0,
                    cipher.length);
            byte[] loaded = ByteCipher.decrypt(cipher);

            if (loaded == null || loaded.length == 0) {
                result = new DecodeResult(-2, null);
            } else {
                // Only format 1 is gunzipped; gzipDecompress returns null on bad data, which the
                // next check turns into -3.
                if (format == 1) {
                    loaded = GzipUtils.gzipDecompress(loaded);
                }

                if (loaded == null || loaded.length == 0) {
                    result = new DecodeResult(-3, null);
                } else {
                    int index = 0;
                    // n is a signed byte, so a count byte of 0x80 or more is negative, the loop is
                    // skipped and null is returned.
                    int n = loaded[index];
                    index += 1;

                    // the last entry read becomes the result; none leaves it null
                    result = null;
                    for (int i = 0; i < n; i++) {
                        if (loaded.length - index < 8) {
                            result = new DecodeResult(-3, null);
                            break;
                        }

                        byte[] eidb = new byte[4];
                        System.arraycopy(loaded, index, eidb, 0, eidb.length);
                        index += 4;

                        byte[] lenb = new byte[4];
                        System.arraycopy(loaded, index, lenb, 0, lenb.length);
                        index += 4;

                        int length = bytesToInt(lenb);
                        // Rejects lengths that would read past the end; for example, 20 bytes left
                        // and a length of 25 give -3.
                        if (length < 0 || length > loaded.length - index) {
                            result = new DecodeResult(-3, null);
                            break;
                        }

                        byte[] body = new byte[length];
                        System.arraycopy(loaded, index, body, 0,
                                body.length);
                        index += body.length;

                        result = new DecodeResult(0, body);
                    }
                }
            }
        } else {
            //non-zero status: the rest of the packet is passed on as-is
            byte[] buffer = new byte[payload.length - 4];
            System.arraycopy(payload, 4, buffer, 0, buffer.length);

            result = new DecodeResult(-1, buffer);
        }

        return result;
    }
}
