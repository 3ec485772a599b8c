package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's set-up (not served as a jar here, and it would send data to its maker's
 * servers). It keeps the settings; nothing is sent.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sAppKey;
    private static String sChannel;
    private static int sDeviceType;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        sDeviceType = deviceType;
    }
}
