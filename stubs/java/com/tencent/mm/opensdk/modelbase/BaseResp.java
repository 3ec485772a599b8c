package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for WeChat's response (the WeChat open SDK is not served as a jar here, and the real
 * one talks to the WeChat app). errCode: 0 done, -1 error, -2 cancelled.
 */
public abstract class BaseResp {
    public int errCode;

    /** The command this answers (5: pay). */
    public abstract int getType();
}
