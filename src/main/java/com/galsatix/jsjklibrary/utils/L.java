/*
 * Thin wrappers over android.util.Log for info and error lines, with a fixed default tag or a tag
 * taken from a class.
 */
package com.galsatix.jsjklibrary.utils;

import android.util.Log;

public class L {

    private static final String TAG = "nctc";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The simple name is used, so a class com.a.Foo logs under the tag Foo.
     */
    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
