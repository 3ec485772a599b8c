package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for WeChat's request type (the WeChat open SDK is not served as a jar here, and the
 * real one talks to the WeChat app). The app only names it.
 */
public abstract class BaseReq {
}
