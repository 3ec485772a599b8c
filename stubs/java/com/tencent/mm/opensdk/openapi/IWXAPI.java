package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

/**
 * Stand-in for WeChat's API handle (the WeChat open SDK is not served as a jar here, and the real
 * one talks to the WeChat app).
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
