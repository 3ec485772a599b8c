package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point (Fresco's drawee module is not served as a jar here). Pictures
 * are loaded by Universal Image Loader, which the app sets up itself.
 */
public class Fresco {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
