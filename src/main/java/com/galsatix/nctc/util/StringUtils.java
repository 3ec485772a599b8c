/*
 * Provides null-tolerant string checks and zero-padded number formatting.
 */
package com.galsatix.nctc.util;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEquals(String actual, String expected) {
        // Two nulls count as equal; a null and any non-null string do not.
        return actual == null ? expected == null : actual.equals(expected);
    }

    /**
     * At least two digits: 5 gives "05".
     */
    public static String twoDigits(long value) {
        // Locale.US keeps ASCII digits whatever the device locale; longer values are not cut, so
        // 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }
}
