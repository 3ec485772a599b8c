/*
 * String keys whose comments tie them to Intent parameters for WebView screens: the URL to load,
 * whether to pass parameters, back behaviour, title bar options and sign-in data. Receivers match
 * by the string value, not the field name, so both ends must use the same constant.
 * WEBVIEW_CAN_BACK_INTENT, for instance, has a value that does not repeat its name.
 */
package com.galsatix.nctc.common;

public class IntentConstants {

    public static final String DATA_WEB_URL = "DATA_WEB_URL";
    /**
     * 加载WebView 是否传参
     */
    public static final String WEBVIEW_PARAM_INTENT = "WEBVIEW_PARAM_INTENT";

    /**
     * 加载webview 是否可以返回
     */
    public static final String WEBVIEW_CAN_BACK_INTENT = "WEBVIEW_CAN_BANCK_INTENT";

    /**
     * 是否需要去掉默认的toolBar
     */
    public static final String WEBVIEW_HAS_NATIVE_TITLEBAR = "WEBVIEW_HAS_NATIVE_TITLEBAR";

    /**
     * webView 页面标题
     */
    public static final String WEBVIEW_TITLEBAR_TITLE = "WEBVIEW_TITLEBAR_TITLE";
    /**
     * webView 根据标题变化，更新
     */
    public static final String WEBVIEW_UPDATE_TITLE_NAME = "WEBVIEW_UPDATE_TITLE_NAME";
    /**
     * Separate from IS_CFT_H5_WEBVIEW: each is its own key, so setting one gives no value for the
     * other.
     */
    public static final String IS_INTERNAL_H5_WEBVIEW = "IS_INTERNAL_H5_WEBVIEW";

    /**
     * 加载外链h5地址传递intent参数
     */
    public static final String WEBVIEW_URL_INTENT = "WEBVIEW_URL_INTENT";

    public static final String IS_CFT_H5_WEBVIEW = "IS_CFT_H5_WEBVIEW";

    /**
     * Webview 内部h5界面传递过来的携带参数
     */
    public static final String WEBAPP_PARAM_INTENT = "WEBAPP_PARAM_INTENT";

    /**
     * 内部网页跳转地址
     */
    public static final String WEBAPP_URL_INTENT = "WEBAPP_URL_INTENT";


    /**
     * 是否有原生返回
     */
    public static final String WEBVIEW_HAS_NATIVE_BACK = "WEBVIEW_HAS_NATIVE_BACK";

    /**
     * Webview 回到首页
     */
    public static final String WEBVIEW_CALL_BACK_HOME = "WEBVIEW_CALL_BACK_HOME";

    public static final String WEBVIEW_CURRENT_SIGN_DAY = "WEBVIEW_CURRENT_SIGN_DAY";

    public static final String WEBVIEW_SIGN_MONEY_INFO = "WEBVIEW_SIGN_MONEY_INFO";

}
