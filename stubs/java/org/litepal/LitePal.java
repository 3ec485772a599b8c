package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's set-up (not served as a jar here). It keeps the context; the app has no
 * LitePal models.
 */
public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
