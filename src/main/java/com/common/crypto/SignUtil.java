package com.common.crypto;

import com.common.codec.ByteUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signs and passwords.
 */
public final class SignUtil {

    private SignUtil() {
    }

    private static String hexDigest(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            return ByteUtil.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-256, so this is only reached on a
            // broken runtime.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        return hexDigest("MD5", text);
    }

    /**
     * The form a password travels in: SHA-256 of the UTF-8 text as 64 lower-case hex digits; the
     * server keeps and compares this form.
     */
    public static String encrypt(String password) {
        // Equal passwords always give equal text. Changing the algorithm or the casing changes the
        // form the server compares against.
        return hexDigest("SHA-256", password);
    }
}
