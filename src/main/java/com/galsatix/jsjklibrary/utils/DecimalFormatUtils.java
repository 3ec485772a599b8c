/*
 * Formats a double as text with exactly one decimal place, rounding ties upward.
 */
package com.galsatix.jsjklibrary.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalFormatUtils {

    /**
     * One decimal, half up: 2.345 gives "2.3".
     */
    public static String changeOneDecimalPoint(double value) {
        // The pattern always prints one digit on each side of the point, so 3 gives "3.0" and 0.04
        // gives "0.0".
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
