package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Bugly crash reporting (not served as a jar here, and it would send reports to its
 * maker's servers). It keeps the settings; nothing is sent.
 */
public class CrashReport {
    private static String sAppId;
    private static boolean sDebug;
    private static UserStrategy sStrategy;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sAppId = appId;
        sDebug = isDebug;
        sStrategy = strategy;
    }

    public static class UserStrategy {
        private final Context mContext;
        private boolean mUploadProcess;

        public UserStrategy(Context context) {
            mContext = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }
    }
}
