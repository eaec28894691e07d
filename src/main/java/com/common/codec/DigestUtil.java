package com.common.codec;

/**
 * The check code that ends a device frame: CRC-16/MODBUS (poly 0xA001 reflected, start 0xFFFF),
 * as four hex digits, low byte first.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // The mask stops a negative byte from flipping the upper bits of crc.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        // Low byte first: a crc of 0x4B37 comes out as "374B". Empty input gives "FFFF".
        return ByteUtil.toHex(new byte[] {(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)});
    }
}
