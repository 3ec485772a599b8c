/*
 * String keys, by their comments for saved user and app state such as login data, token, device
 * id, push client id, launch count, parking timeout tip and feature flags. Lookups match the
 * string value, and several values differ from their field names, so stored entries are found only
 * through these constants.
 */
package com.galsatix.nctc.common;

public class PreferenceConstants {

    /**
     * Stored under "LOGINPARAMETER", without the underscore that the field name has.
     */
    public static final String LOGIN_PARAMETER = "LOGINPARAMETER";
    public static final String WHETHERORNOT_LOAD_CONFIGURATION = "WHETHERORNOT_LOAD_CONFIGURATION";
    // 用户登陆手机号
    public static final String USER_MOBILE_FLAG = "USER_MOBILE_FLAG";
    // 用户TOKEN
    public static final String USER_TOKEN_FLAG = "TOKEN";
    //用户详细个人信息
    public static final String USER_USERINFO_FLAG = "USERINFO";

    /**
     * The value is "MD5KEY", not the field name.
     */
    public static final String MD5_FLAG = "MD5KEY";
    /**
     * 首页启动次数
     */
    public static final String START_APP_COUNT_FLAG = "START_APP_COUNT_FLAG";

    /**
     * 设备标识
     */
    public static final String DEVICE_ID = "DEVICE_ID";

    /**
     * 推送clientId
     */
    public static final String PUSH_CLIENTID_FLAG = "PUSH_CLIENTID_FLAG";

    /**
     * 停车场时间超时后提示
     */
    public static final String PARKING_OVER_TIME_TIP = "PARKING_OVER_TIME_TIP";
    /**
     * A key of its own next to PARKING_OVER_TIME_TIP; the two are looked up independently.
     */
    public static final String PARKING_OVER_TIME_ORDERID = "PARKING_OVER_TIME_ORDERID";
    /**
     * 首页是否开始盈利
     */
    public static final String IS_HOMEPAGE_START_MAKE_MONEY = "IS_HOMEPAGE_START_MAKE_MONEY";
    /**
     * 邀请好友红包状态
     */
    public static final String INVITE_STATUS = "INVITE_STATUS";

    /**
     * 新年红包 是否开启
     */
    public static final String NEW_YEAR_RED_ENVELOPES_STATUS = "NEW_YEAR_RED_ENVELOPES_STATUS";
    /**
     * 切换环境
     */
    public static final String ENVIRONMENT_VALUE = "IPTYPE";


    /**
     * 是否显示用户隐私权限界面
     */
    public static final String WHETHER_SHOW_APPPRIVACYPOLICY = "WHETHER_SHOW_APPPRIVACYPOLICY";
    // 用户电话号码
    public static final String USER_TEL = "USER_TEL";
    /**
     * 停车状态
     */
    public static final String PARKING_STATUS = "PARKING_STATUS";
}
