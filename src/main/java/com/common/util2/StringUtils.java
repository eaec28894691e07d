package com.common.util2;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for text, collections, maps and arrays.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty text, an empty collection, map or array, and any value whose text form is empty.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Checked before the toString fallback; whitespace-only text is not empty.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // An array holding only nulls still counts as non-empty.
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return value.toString().length() == 0;
    }

    /**
     * Joins the texts in order; a null one counts as empty.
     */
    public static String concat(String... texts) {
        // With no arguments, empty text is returned.
        StringBuilder sb = new StringBuilder();
        for (String text : texts) {
            if (text != null) {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * True when any of the texts is null or empty.
     */
    public static boolean isAnyEmpty(CharSequence... texts) {
        if (texts == null) {
            return true;
        }
        // An empty argument list has nothing empty in it and gives false.
        for (CharSequence text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
