package com.umeng.socialize;

/**
 * Stand-in for Umeng's share platform settings (not served as a jar here, and it would talk to its
 * maker's servers). It keeps the ids; nothing is sent.
 */
public class PlatformConfig {
    private static String sWeixinId;
    private static String sQQZoneId;

    public static void setWeixin(String id, String secret) {
        sWeixinId = id;
    }

    public static void setQQZone(String id, String key) {
        sQQZoneId = id;
    }
}
