/*
 * Accepts only a non-null string of exactly 11 digits whose first digit is 1. The match covers the
 * whole text, and null gives false.
 */
package com.common.util2;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers: 11 digits starting with 1.
 */
public final class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private PhoneValidator() {
    }

    public static boolean isValidPhoneNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
