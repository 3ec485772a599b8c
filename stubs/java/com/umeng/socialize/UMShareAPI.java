package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for Umeng's share API (not served as a jar here, and it would talk to its maker's
 * servers). The app only fetches it.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
