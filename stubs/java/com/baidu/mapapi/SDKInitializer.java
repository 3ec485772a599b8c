package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK start-up (the map SDK is not served as a jar here and would talk to
 * Baidu's servers). It keeps the context for the SDK's other stand-ins.
 */
public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    /** The context given to initialize, for GeoCoder. */
    public static Context getContext() {
        return sContext;
    }
}
