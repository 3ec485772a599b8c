package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's page analytics (not served as a jar here, and it would send usage to its
 * maker's servers). Nothing is recorded or sent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
