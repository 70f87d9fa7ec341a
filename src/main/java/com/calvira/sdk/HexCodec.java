/*
 * Converts between bytes and hex text. Encoding always gives upper-case digits and decoding
 * accepts both cases, so a round trip returns the same bytes but not always the same text.
 */
package com.calvira.sdk;

/**
 * 十六进制编解码：每个字节两位十六进制字符
 */
public class HexCodec {

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Encodes each byte as two upper-case hex digits, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0x0F removes the sign bits that >> copies from a negative byte: (byte) 0xFF >>
            // 4 is -1, and -1 & 0x0F is 15, which gives F.
            chars[i * 2] = HEX_CHARS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_CHARS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Decodes hex digits of either case. Text of odd length or with a non-hex character throws
     * IllegalArgumentException.
     */
    public static byte[] hexToBytes(String hex) {
        // Empty text passes this check and gives an empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex text of odd length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit returns -1 for anything that is not a hex digit, and the next check
            // turns that into the exception.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (i * 2));
            }
            // The cast keeps the low 8 bits, so "FF" becomes 255 and then (byte) -1.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Same as hexToBytes.
     */
    public static byte[] decode(String hex) {
        return hexToBytes(hex);
    }
}
