/*
 * Assembles the encrypted request body for a data-collection upload. buildRequestPacket builds a
 * plaintext header message and a device-info message from the shared params map. encryptPacket
 * then packs the device info and each pid-tagged payload into one buffer, gzips it and
 * AES-encrypts it with the key and IV from WKCommon. packRaw puts the header in front, giving a
 * flag byte, a 4-byte header length, the header bytes and then the ciphertext. All integers are
 * written big-endian by intToBytes, and bytesToInt reads them back on the response side.
 */
package com.zennora.data.open;

import com.zennora.openapi.common.WKCommon;

import java.util.Map;

public class PacketEncoder {
    /**
     * Layout: one count byte, a 4-byte device-info size and the device-info bytes, then for each
     * package a 4-byte pid, a 4-byte size and the bytes; pids and packages must have the same
     * length.
     */
    private static byte[] packPayloads(byte[] deviceInfoBytes, String[] pids, byte[][] packages) {
        // number
        byte number = (byte) (packages.length + 1);
        // packages length
        int packageLength = 0;
        // The 5 covers the count byte and the device-info size, and each package adds 8 for its
        // pid and size; with 20 bytes of device info and one 30-byte package the buffer is 1 + 4 +
        // 20 + 8 + 30 = 63 bytes.
        packageLength += deviceInfoBytes.length + 5;
        for (byte[] pack : packages) {
            packageLength += 8 + pack.length;
        }
        byte[] resultBytes = new byte[packageLength];
        int offset = 0;
        // number
        resultBytes[offset] = number;
        offset += 1;

        // DeviceInfo package size
        byte[] deviceInfoSizeBytes = intToBytes(deviceInfoBytes.length);
        System.arraycopy(deviceInfoSizeBytes, 0, resultBytes, offset, deviceInfoSizeBytes.length);
        offset += deviceInfoSizeBytes.length;
        // DeviceInfo package
        System.arraycopy(deviceInfoBytes, 0, resultBytes, offset, deviceInfoBytes.length);
        offset += deviceInfoBytes.length;

        for (int i = 0; i < pids.length; i++) {
            // pid
            byte[] pidBytes = intToBytes(Integer.parseInt(pids[i]));
            System.arraycopy(pidBytes, 0, resultBytes, offset, pidBytes.length);
            offset += pidBytes.length;
            // package size
            byte[] packSizeBytes = intToBytes(packages[i].length);
            System.arraycopy(packSizeBytes, 0, resultBytes, offset, packSizeBytes.length);
            offset += packSizeBytes.length;
            // package
            System.arraycopy(packages[i], 0, resultBytes, offset, packages[i].length);
            offset += packages[i].length;
        }

        return resultBytes;
    }

    private static byte[] encryptPacket(byte[] headerBytes, byte[] deviceInfoBytes, String[] pids, byte[]... packages) {
        // pack payloads
        byte[] packagesBytes = packPayloads(deviceInfoBytes, pids, packages);
        try {
            // gzip
            packagesBytes = GzipUtil.gzip(packagesBytes);
        } catch (Exception e) {
            Logger2.error(e);
        }
        // encrypt
        byte[] encryptBytes = AesCipher.encrypt(packagesBytes, WKCommon.getInstance().getAesKey(), WKCommon.getInstance().getAesIv());
        return packRaw(headerBytes, encryptBytes);
    }

    /**
     * @param headerBytes the bytes of header
     * @param rawBytes    encrypt bytes
     * @return the final request data bytes
     */
    private static byte[] packRaw(byte[] headerBytes, byte[] rawBytes) {
        // The 5 is the flag byte plus the 4-byte header length; for example, a 40-byte header and
        // 64 bytes of ciphertext give 109 bytes.
        int allSize = 5 + headerBytes.length + rawBytes.length;
        int offset = 0;
        byte[] streamBytes = new byte[allSize];
        // Package Flag
        streamBytes[offset++] = 0;
        // big-endian
        byte[] headerSizeBytes = intToBytes(headerBytes.length);
        System.arraycopy(headerSizeBytes, 0, streamBytes, offset, headerSizeBytes.length);
        offset += headerSizeBytes.length;
        // The header is written in the clear; only rawBytes carries the encrypted payload.
        System.arraycopy(headerBytes, 0, streamBytes, offset, headerBytes.length);
        offset += headerBytes.length;

        System.arraycopy(rawBytes, 0, streamBytes, offset, rawBytes.length);
        return streamBytes;
    }

    /**
     * int to byte[], length is 4.
     *
     * @param value int value to convert
     * @return byte array
     */
    public static byte[] intToBytes(int value) {
        // Writes big-endian, so 258 becomes 00 00 01 02.
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    public static int bytesToInt(byte[] src) {
        // Masking each byte with 0xFF stops sign extension of negative bytes; only src[0] to
        // src[3] are read, so src needs at least four bytes.
        return (src[0] & 0xFF) << 24
                | (src[1] & 0xFF) << 16
                | (src[2] & 0xFF) << 8
                | src[3] & 0xFF;
    }

    /**
     * pack request data
     *
     * @param pid          the package pid
     * @param commonParams common parameters
     * @param messageBytes message data bytes
     * @return the request data bytes
     */
    public static byte[] buildRequestPacket(String pid, Map<String, String> commonParams, byte[] messageBytes) {
        // Sends one message per request, under a single pid.
        return encryptPacket(buildHeaderBytes(commonParams), buildDeviceInfoBytes(commonParams), new String[]{pid}, new byte[][]{messageBytes});
    }

    /**
     * The DeviceInfo2 built here becomes the plaintext header in packRaw.
     */
    public static byte[] buildHeaderBytes(Map<String, String> commonParams) {
        DeviceInfoProto.DeviceInfo2.Builder deviceInfo2Builder = DeviceInfoProto.DeviceInfo2.newBuilder();
        deviceInfo2Builder.setAppId(commonParams.get("appId"));
        deviceInfo2Builder.setDhid(commonParams.get("dhid"));
        deviceInfo2Builder.setVerCode(commonParams.get("verCode"));
        deviceInfo2Builder.setChanId(commonParams.get("chanId"));
        deviceInfo2Builder.setLang(commonParams.get("lang"));
        deviceInfo2Builder.setImei(commonParams.get("imei"));
        // type and os are fixed values, not taken from the map.
        deviceInfo2Builder.setType(0);
        deviceInfo2Builder.setOs("a");
        DeviceInfoProto.DeviceInfo2 deviceInfo2 = deviceInfo2Builder.build();
        return deviceInfo2.toByteArray();
    }

    /**
     * The ReportData built here becomes the first, pid-less block inside the encrypted payload.
     */
    public static byte[] buildDeviceInfoBytes(Map<String, String> commonParams) {
        ReportProto.ReportData.Builder builder = ReportProto.ReportData.newBuilder();
        builder.setAppId(commonParams.get("appId"));
        builder.setLang(commonParams.get("lang"));
        // Optional keys are set only when present; the other keys are passed straight to the
        // setters whatever their value.
        if (commonParams.containsKey("verName")) {
            builder.setVerName(commonParams.get("verName"));
        }
        builder.setVerCode(commonParams.get("verCode"));
        builder.setChanId(commonParams.get("chanId"));
        builder.setImei(commonParams.get("imei"));
        builder.setMac(commonParams.get("mac"));
        builder.setDhid(commonParams.get("dhid"));
        builder.setUhid(commonParams.get("uhid"));
        builder.setCapBssid(commonParams.get("capBssid"));
        builder.setCapSsid(commonParams.get("capSsid"));
        if (commonParams.containsKey("netModel")) {
            builder.setNetModel(commonParams.get("netModel"));
        }
        if (commonParams.containsKey("mapSP")) {
            builder.setMapSp(commonParams.get("mapSP"));
        }
        if (commonParams.containsKey("longi")) {
            builder.setLongi(commonParams.get("longi"));
        }
        if (commonParams.containsKey("lati")) {
            builder.setLati(commonParams.get("lati"));
        }
        builder.setTs(commonParams.get("ts"));

        ReportProto.ReportData reportData = builder.build();
        return reportData.toByteArray();
    }
}
