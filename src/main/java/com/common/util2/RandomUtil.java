/*
 * Produces random eight-digit strings from one shared SecureRandom.
 */
package com.common.util2;

import java.security.SecureRandom;

public final class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * A random 8-digit number as text.
     */
    public static String generate() {
        // nextInt(90000000) gives 0 to 89999999, so the sum runs from 10000000 to 99999999 and
        // always has eight digits.
        return String.valueOf(10000000 + RANDOM.nextInt(90000000));
    }
}
