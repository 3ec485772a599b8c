package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * Stand-in for Fresco's controller (Fresco's drawee module is not served as a jar here): it holds
 * the picture's URI for SimpleDraweeView.
 */
public class PipelineDraweeController implements DraweeController {
    private final Uri mUri;

    PipelineDraweeController(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
