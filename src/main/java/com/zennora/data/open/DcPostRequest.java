/*
 * Sends one data-collection record as a binary upload and interprets the server's binary reply.
 * The constructor turns the params map into a DcMessage and passes it, with the same map, to
 * PacketEncoder.buildRequestPacket for headers, compression and encryption. On reply,
 * parseResponse reads a 4-byte big-endian status code. A zero code leads to parseBody, which
 * decrypts, optionally un-gzips and walks the per-pid response entries; any other code leads to
 * parseErrorBody. Every failure becomes a Result with code -100 and a message, and success is code
 * 200 with no data.
 */
package com.zennora.data.open;

import android.support.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zennora.openapi.common.WKCommon;

import java.util.Map;

/**
 * 数据搜集请求
 */
public class DcPostRequest extends UploadRequest {
    public DcPostRequest(@NonNull String url, @NonNull Map<String, String> params) {
        // The body is built before super runs, so a map missing dcType or msg throws
        // NullPointerException from the message setters during construction.
        super(1, url, buildBody(params));
        headers.put("Content-Type", "application/octet-stream");
        headers.put("User-Agent", "a");
    }

    private static byte[] buildBody(Map<String, String> params) {
        DcMessageProto.DcMessage.Builder messageBuilder = DcMessageProto.DcMessage.newBuilder();
        messageBuilder.setDcType(params.get("dcType"));
        messageBuilder.setMsg(params.get("msg"));
        DcMessageProto.DcMessage dcMessage = messageBuilder.build();
        // params supplies both the pid the message is packed under and the common header and
        // device fields.
        return PacketEncoder.buildRequestPacket(params.get("pid"), params, dcMessage.toByteArray());
    }

    @Override
    protected Result<String> parseResponse(NetworkResponse response) {
        // apply data config
        Result<String> result = applyDataConfig(response);
        // Local decoding runs only when applyDataConfig returns null; a non-null result from it is
        // returned unchanged.
        if (result == null) {
            byte[] dataBytes = response.data;
            // Fewer than 4 bytes cannot hold the status code.
            if (dataBytes == null || dataBytes.length < 4) {
                return Result.of(-100, null, "response length error");
            }
            // code
            byte[] codeBytes = new byte[4];
            System.arraycopy(dataBytes, 0, codeBytes, 0, codeBytes.length);
            // Decoded big-endian, so the bytes 00 00 00 01 give code 1.
            int code = PacketEncoder.bytesToInt(codeBytes);
            Logger2.debug("response code = " + code);
            if (code == 0) {
                result = parseBody(dataBytes, codeBytes.length);
            } else {
                result = parseErrorBody(dataBytes, codeBytes.length);
            }
        }
        return result;
    }

    private Result<String> parseBody(byte[] dataBytes, int offset) {
        // package flag
        if (dataBytes.length < offset + 2) {
            return Result.of(-100, null, "response length error");
        }
        byte zf = dataBytes[offset++];
        byte cf = dataBytes[offset++];
        Logger2.debug("response zf = %d, cf = %c", zf, cf);
        // encrypt body
        int encryptedBodySize = dataBytes.length - offset;
        byte[] encryptedBodyBytes = new byte[encryptedBodySize];
        System.arraycopy(dataBytes, offset, encryptedBodyBytes, 0, encryptedBodyBytes.length);
        // decrypt
        byte[] decryptedBodyBytes = AesCipher.decrypt(encryptedBodyBytes, WKCommon.getInstance().getAesKey(), WKCommon.getInstance().getAesIv());
        if (decryptedBodyBytes == null || decryptedBodyBytes.length == 0) {
            return Result.of(-100, null, "response decrypt error");
        }

        // un-gzip
        if (zf == 1) {
            decryptedBodyBytes = GzipUtil.ungzip(decryptedBodyBytes);
            if (decryptedBodyBytes == null || decryptedBodyBytes.length == 0) {
                return Result.of(-100, null, "response unGzip error");
            }
        }
        offset = 0;
        // number
        byte number = decryptedBodyBytes[offset++];
        // packages
        boolean success = false;
        byte[] numBytes = new byte[4];
        byte[] sizeBytes = new byte[4];
        for (int i = 0; i < number; i++) {
            // Each entry needs 8 header bytes (a 4-byte pid and a 4-byte size) before its payload;
            // for example, with 13 bytes left and a size field of 5, the 5 payload bytes fit
            // exactly and nothing remains.
            if (decryptedBodyBytes.length - offset < numBytes.length + sizeBytes.length) {
                return Result.of(-100, null, "response length error");
            }
            // pid
            System.arraycopy(decryptedBodyBytes, offset, numBytes, 0, numBytes.length);
            offset += numBytes.length;
            // package size
            System.arraycopy(decryptedBodyBytes, offset, sizeBytes, 0, sizeBytes.length);
            offset += sizeBytes.length;
            int packageSize = PacketEncoder.bytesToInt(sizeBytes);
            // Rejects negative sizes and sizes larger than the bytes remaining, so the copy below
            // never reads past the array.
            if (packageSize < 0 || packageSize > decryptedBodyBytes.length - offset) {
                return Result.of(-100, null, "response length error");
            }
            // package data
            byte[] packageDataBytes = new byte[packageSize];
            System.arraycopy(decryptedBodyBytes, offset, packageDataBytes, 0, packageDataBytes.length);
            offset += packageDataBytes.length;
            // parse data
            try {
                ResponseProto.ResponseMessage pidResponse = ResponseProto.ResponseMessage.parseFrom(packageDataBytes);
                Logger2.debug("pidResponse[code = %s, msg = %s]", pidResponse.getCode(), pidResponse.getMsg());
                // Every entry must carry code "0"; the first entry with any other code ends
                // parsing and reports that entry's code and msg.
                if ("0".equals(pidResponse.getCode())) {
                    success = true;
                } else {
                    return Result.of(-100, null, String.format("response return error[code=%s,msg=%s]", pidResponse.getCode(), pidResponse.getMsg()));
                }
            } catch (InvalidProtocolBufferException e) {
                return Result.of(-100, null, "response protobuf parse error");
            }
        }
        // success stays false when the count is zero or reads as negative, which gives the
        // unknown-error result.
        return success ? Result.of(200, (Object) null) : Result.of(-100, null, "response unknown error");
    }

    private Result<String> parseErrorBody(byte[] dataBytes, int offset) {
        // Whatever follows the status code is parsed as a plain, unencrypted ResponseMessage.
        byte[] errorBytes = new byte[dataBytes.length - offset];
        System.arraycopy(dataBytes, offset, errorBytes, 0, errorBytes.length);
        try {
            ResponseProto.ResponseMessage pidResponse = ResponseProto.ResponseMessage.parseFrom(errorBytes);
            return Result.of(-100, null, String.format("response code error[code=%s,msg=%s]", pidResponse.getCode(), pidResponse.getMsg()));
        } catch (InvalidProtocolBufferException e) {
            return Result.of(-100, null, "response protobuf parse error");
        }
    }
}
