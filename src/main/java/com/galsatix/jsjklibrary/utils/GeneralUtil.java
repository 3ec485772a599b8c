/*
 * Tells whether a string begins with an http or https scheme.
 */
package com.galsatix.jsjklibrary.utils;

public class GeneralUtil {

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
