/*
 * Shows a toast in one call: long for a string or a string resource id, short for a string.
 */
package com.galsatix.nctc.util;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * This int overload looks the text up in resources, so the id must name a string resource.
     */
    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
