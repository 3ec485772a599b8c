package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

/**
 * Stand-in for DCloud's JavaScript callback helper (the DCloud web runtime is not served as a jar
 * here).
 */
public class JSUtil {
    public static int OK = 1;

    /**
     * Would run the web view's JavaScript callback. Nothing registers a web view here (IWebview
     * has no members to call), so there is nothing to do.
     */
    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status, boolean keepCallback) {
    }
}
