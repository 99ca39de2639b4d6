/*
 * Stores a fixed number of bits in a byte array, with bit 0 as the highest bit of the first byte;
 * it is built from a hex string or a bit count, changed through set, and read back as uppercase
 * hex or as a string of 0s and 1s.
 */
package com.zennora.data.open;

public class BitArray {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private final byte[] bytes;

    /**
     * 从16进制字符串（可以大小写）解析得到 BitArray
     *
     * @param hex 16进制字符串，其中不应该包含空白字符或 0x 前缀
     */
    public BitArray(String hex) {
        int length = hex.length();
        // Each pair of hex digits becomes one byte, so the string is expected to have even length;
        // for example "A5" gives (10 << 4) + 5 = 165, stored as byte 0xA5.
        bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
    }

    /**
     * 设置BitArray大小
     *
     * @param size bit的个数，比如给定值为16，则byte数组的长度为 2
     */
    public BitArray(int size) {
        // Rounds up to whole bytes: 16 bits give 2 bytes, 17 bits give 3.
        int length = size / 8;
        if (size % 8 != 0) {
            length++;
        }
        bytes = new byte[length];
    }

    /**
     * 设置指定bit index的值
     *
     * @param index 下标
     * @param val   值
     */
    public void set(int index, boolean val) {
        int byteIndex = index / 8;
        // Bits count from the most significant end, so index 10 lands in byte 1 with bitIndex 5
        // and mask 0x20.
        int bitIndex = 7 - index % 8;
        byte bitMask = (byte) (1 << bitIndex);
        bytes[byteIndex] = val ? (byte) (bytes[byteIndex] | bitMask) : (byte) (bytes[byteIndex] & ~bitMask);
    }

    /**
     * 将内容转换为16进制字符串
     */
    public String toHex() {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    public String toString() {
        if (this.bytes == null || this.bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : this.bytes) {
            sb.append(String.format("%8s", Integer.toBinaryString(value & 0xFF)).replace(' ', '0'));
        }
        return sb.toString();
    }
}
