/*
 * Formats epoch milliseconds and parses strings with SimpleDateFormat patterns, and gives the
 * difference of two dates in seconds.
 */
package com.galsatix.jsjklibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Server times such as respTime, intime and starttime. */
    public static final String DEFAULT_DATE_NODOT_FORMAT = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    public static String getTime(long millis, String pattern) {
        // Locale.US keeps digits independent of the device language; the device's default time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static Date stringFormatToDate(String date, String pattern) throws ParseException {
        // Throws ParseException when the start of the text does not match the pattern.
        return new SimpleDateFormat(pattern, Locale.US).parse(date);
    }

    /**
     * (a - b) in whole seconds.
     */
    public static int subtractDateForSecond(Date a, Date b) {
        // Division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
        return (int) ((a.getTime() - b.getTime()) / 1000);
    }
}
