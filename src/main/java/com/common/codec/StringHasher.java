/*
 * Hashes text with SHA-1 over its UTF-8 bytes and returns the digest as hex through ByteUtil.
 */
package com.common.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of the UTF-8 text as 40 lower-case hex digits.
 */
public final class StringHasher {

    private StringHasher() {
    }

    public static String hash(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // ByteUtil writes upper-case digits, so toLowerCase gives the lower-case form.
        return ByteUtil.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8))).toLowerCase();
    }
}
