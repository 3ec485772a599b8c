package com.galsatix.nctc.helper;

import android.content.Context;

import io.dcloud.common.DHInterface.IWebview;

/**
 * Holds the context and the payment web view with its callback id. Nothing in the app registers a
 * payment web view, so both stay null and WeChat pay results go out on the EventBus.
 */
public class JsHelper {

    private static Context mContext;
    private static IWebview mPaymentWebview;
    private static String mPaymentCallBackID;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static IWebview getPaymentWebview() {
        return mPaymentWebview;
    }

    public static String getPaymentCallBackID() {
        return mPaymentCallBackID;
    }
}
