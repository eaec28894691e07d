/*
 * Converts between bytes and upper-case hex, two digits per byte with the high nibble first.
 * hexToBytes accepts either case, because Character.digit does.
 */
package com.common.codec;

/**
 * Bytes to upper-case hex text and back.
 */
public final class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtil() {
    }

    public static String toHex(byte b) {
        // Masking with 0x0F after the shift drops the sign bits of a negative byte: for (byte)
        // 0xAB the shift gives -6, the mask turns it into 10, and the output is "AB".
        return new String(new char[] {HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Two hex digits per byte; an odd length or a non-hex digit throws IllegalArgumentException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            // For "7f", high is 7 and low is 15, giving 0x7F. The cast keeps the low eight bits,
            // so "FF" becomes -1.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
