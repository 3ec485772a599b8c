/*
 * Central table of version strings, API endpoint URLs and H5 page URLs used across the app. API
 * endpoints are built by appending a path to one of three server bases (common, parking, mall),
 * and page URLs by appending a path to the H5 base. Each base has a public and a test value, and a
 * mutable field initialised from the public one decides which is used. All these concatenations
 * run once, in declaration order, when the class is initialised, so the derived URLs hold whatever
 * the bases were at that moment.
 */
package com.galsatix.nctc.common;

/**
 * Most fields are non-final statics, so any code can reassign them and every reader then sees the
 * new value. The page URLs use two suffix styles: "index.html#/..." adds a hash fragment to one
 * index page, while "page/....html" names a separate page. WEBVIEW_MSG_URL ends in "?" so a query
 * string can be appended to it directly.
 */
public class Constants {

    /**
     * 版本名称
     */
    public static final String APP_VERSION_NAME = "nctc.v1.1.2";
    /**
     * 版本号
     */
    public static final String APP_VERSION_CODE = "1.1.2";
    /**
     * 当前APP安装系统（1为Android，2为Ios）
     */
    public final static String OS_TYPE = "1";
    /**
     * 当前页APP设备类型（1为Android，2为Ios）
     */
    public static final String APP_DEVICE_TYPE = "1";
    /**
     * 内部版本号
     */
    public final static String APP_VERSION_NO = "1102";
    /**
     * 版本AppId
     */
    public final static String VERSION_APP_ID = "JSTCAPP";
    /**
     * 本地H5页面地址
     */
    public final static String LOAD_LOCAL_HTML_COMMON_URL = "file:///android_asset/apps/jstapp/www/";
    /**
     * 微信开放平台ID
     */
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * banner  app_id
     */
    public final static String BANNER_APP_ID = "1645285811190497298";
    /**
     * 内部更新应用地址
     */
    public static final String WEBAPP_URL = "/apps/jstapp/";
    // 上传头像
    public static final int SELECT_PICTURE = 0;
    /**
     * Kept distinct from SELECT_PICTURE's 0; if the two were equal, a value compared against them
     * could not tell which of them was meant.
     */
    public static final int SELECT_CAMERA = 1;

    /**
     * 发布【公用】接口地址环境
     */
    public static final String COMMON_ENVIRONMENT_PUBLIC = "http://api.citypark.example";
    /**
     * Selected base for the common API, defaulting to the public value. Fields such as
     * QUERY_MY_PAGE_USER_INFO_URL copy it during class initialisation, so assigning
     * COMMON_ENVIRONMENT_LJTEST here afterwards leaves them on the public base until each is
     * reassigned. For example, QUERY_VERSION_INFO stays the public base +
     * "/app/rest/version/queryLatestVersionInfo". It must stay declared above those fields,
     * because a forward simple-name reference in a static initializer does not compile.
     */
    public static String COMMON_ENVIRONMENT = COMMON_ENVIRONMENT_PUBLIC;
    /**
     * 测试【公用】接口地址环境
     */
    public static final String COMMON_ENVIRONMENT_LJTEST = "http://203.0.113.10:40052";
    /**
     * 【停车】发布接口地址环境
     */
    public static final String COMMON_PARKING_ENVIRONMENT_PUBLIC = "http://api.citypark.example";
    /**
     * Selected base for the "/jst-park-app" endpoints, with the same copy-at-initialisation rule
     * as COMMON_ENVIRONMENT. Its public value equals the common and mall public values, so by
     * default all three bases point at one server. Swapping only this one to its test value moves
     * parking calls to a different port from the common test base.
     */
    public static String COMMON_PARKING_ENVIRONMENT = COMMON_PARKING_ENVIRONMENT_PUBLIC;
    /**
     * 测试【停车】接口地址环境
     */
    public static final String COMMON_PARKING_ENVIRONMENT_LJTEST = "http://203.0.113.10:40053";
    /**
     * 【商城】发布接口地址环境
     */
    public static final String COMMON_MALL_ENVIRONMENT_PUBLIC = "http://api.citypark.example";
    /**
     * Selected base for the "/shopping-mall-app" endpoints (banner, merchants, classifications,
     * channels, cart count), read once when those fields are built. The mall test value is on a
     * different host from the common and parking test bases, so switching environments means
     * setting each base separately.
     */
    public static String COMMON_MALL_ENVIRONMENT = COMMON_MALL_ENVIRONMENT_PUBLIC;
    /**
     * 测试【商城】接口地址环境
     */
    public static final String COMMON_MALL_ENVIRONMENT_LJTEST = "http://10.101.130.177:8278";


    /**
     * 发布环境 【H5】url
     */
    public static final String WEBVIEW_H5_URL_PUBLIC = "http://api.citypark.example/h5/zhtc/";
    /**
     * 测试环境【H5】url
     */
    public static final String WEBVIEW_H5_URL_LJTEST = "http://test.citypark.example/h5-cs/nctc-test/";

    /**
     * Selected base for every H5 page URL below. It ends in "/" while the API bases do not, which
     * is why page suffixes start without a slash ("page/home/login.html") and API suffixes start
     * with one ("/app/rest/..."). A replacement value must keep the trailing slash, or each join
     * runs the last path segment straight into "index.html". Both the public and test H5 values
     * end in "/".
     */
    public static String WEBVIEW_H5_URL_ENVIRONMENT = WEBVIEW_H5_URL_PUBLIC;

    /**==================================接口地址=======================================*/
    /**
     * 当前页banner
     */
    public static String QUERY_BANNER_DATA_URL = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/advert/queryAdvert";
    /**
     * 获取我的页面用户详细信息
     */
    public static String QUERY_MY_PAGE_USER_INFO_URL = COMMON_ENVIRONMENT + "/app/rest/member/home/info";
    /**
     * 服务页-服务回复
     */
    public static String QUERY_SERVICE_REPLY_URL = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/home/info";
    /**
     * 获取版本最新信息
     */
    public static String QUERY_VERSION_INFO = COMMON_ENVIRONMENT + "/app/rest/version/queryLatestVersionInfo";
    /**
     * 模块资讯
     */
    public static String QUERY_MAIN_NEWS_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/news/queryNewsList";
    /**
     * 扫码充值
     */
    public static String QUERY_SCAN_CHARGE = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/charge/chargeScan";
    /**
     * 查询充值状态
     */
    public static String QUERY_CHARGE_STATUS = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/charge/queryCharge";
    /**
     * 锁车解锁
     */
    public static String QUERY_LOCK_CAR = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/order/lockCar";
    /**
     * 获取开关列表
     */
    public static String QUERY_SWITCH_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/switch/list";
    /**
     * 判断添加车辆是否成功
     */
    public static String QUERY_IS_ADD_CAR = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/car/list";
    /**
     * 获取系统公告 系统资讯
     */
    public static String QUERY_SYSTEM_NOTICE = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/msg/getSystemBulletin";
    /**
     * 查询车辆的停车记录
     */
    public static String QUERY_PARKING_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/querypark";
    /**
     * 查询停车的历史停车记录
     */
    public static String QUERY_PARKING_RECORD_LIST = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/queryorderlist";
    /**
     * 商户数据
     */
    public static String QUERY_MERCHANTS_LIST = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/shop/queryNearShopList";
    /**
     * 支付停车费
     */
    public static String QUERY_PARKING_VOUCHER = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/parkorder/payment";
    /**
     * 支付停车费（历史车牌的支付停车费）
     */
    public static String QUERY_PARKING_NUMBER = COMMON_PARKING_ENVIRONMENT + "/jst-park-app/park/preparePayment";
    /**
     * 商城所有分类
     */
    public static String QUERY_MALL_CLASSIFICATION = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/shop/queryShopClassifyList";
    /**
     * 商城首页分类频道
     */
    public static String QUERY_MALL_CHANNEL = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/channel/queryChannelList";
    /**
     * 商城购物车数量
     */
    public static String QUERY_MALL_CART_NUM = COMMON_MALL_ENVIRONMENT + "/shopping-mall-app/goods/shoppingcartlist";

    /**===================================默认首页=========================================*/
    //消息
    public static String WEBVIEW_MSG_URL = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/my_msg_info.html?";
    //首页 商户服务首页>>频道
    public static String MAIN_MALL_SHOP_CHANNEL = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/shopSearch";
    //首页 模块停车情况
    public static String PARK_PARK_STOP = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/park_stop.html";
    //路面停车情况
    public static String PARK_ROAD_STOP = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/road_state.html";
    /**
     * Holds the bare H5 base with no page appended. Like the other derived fields, it is a copy of
     * the base taken at class initialisation, so reassigning WEBVIEW_H5_URL_ENVIRONMENT later
     * leaves it unchanged. Being non-final, it can itself be reassigned.
     */
    public static String CURRENT_WEBVIEW_URL = WEBVIEW_H5_URL_ENVIRONMENT;
    //支付车费--》选择支付方式
    public static String PARK_SMARTPAY_PAY_WAY = WEBVIEW_H5_URL_ENVIRONMENT + "payment/html/smartpark_pay_way.html";
    /**===================================默认首页=========================================*/


    /**===================================默认服务=========================================*/
    //房源停车
    public static String MAIN_ROOM_PARKING = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/parkingLotList";
    //路面停车
    public static String MAIN_ROAD_PARKING = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/road_stop.html";
    //租车
    public static String MAIN_RENT_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/searchRentPark";
    //车牌缴费
    public static String MAIN_CAR_PAY = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/platePayment";
    //车位预定
    public static String MAIN_PARKING_RESERVATION = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/reserveParking";
    //历史欠费缴费
    public static String MAIN_OWE_PAY = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/queryHistoryOwe";
    //新闻资讯
    public static String MAIN_NEWS_LIST = WEBVIEW_H5_URL_ENVIRONMENT + "page/home/news_info.html";
    //新闻资讯详情
    public static String MAIN_NEWS_DETAIL = WEBVIEW_H5_URL_ENVIRONMENT + "page/home/news_info_detail.html";
    //扫码充值 输入
    public static String SCAN_CHARGE_INPUT = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/charge_input.html";
    //扫码充值 帮助
    public static String SCAN_CHARGE_HELP = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/charge_help.html";
    //扫码充值 状态
    public static String SCAN_CHARGE_STATE = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/charge_state.html";
    //用户协议
    public static String AGREEMENT_PAGE = WEBVIEW_H5_URL_ENVIRONMENT + "page/about/agreement.html";
    //隐私保护
    public static String PRIVACY_PROTOCOL_PAGE = WEBVIEW_H5_URL_ENVIRONMENT + "page/about/privacy_protocol.html";
    //停车场单个详情页
    public static String PARK_PARK_INFO = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/parkingLotDetail";
    //商户详情
    public static String PARK_SHOP_INFO = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/shop";

    /**================车主服务====================================*/
    //违章查询
    public static String CAR_SERVICE_PECCANCY = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/peccancy_list.html";
    //移车
    public static String CAR_SERVICE_MOVING_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/moveCarIndex";
    //去洗车
    public static String CAR_SERVICE_TO_WASH_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/ToWashCar";
    //去购买轮胎
    public static String CAR_SERVICE_TO_BUY_TYRE = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/ToBuyTyre";
    //去保养
    public static String CAR_SERVICE_TO_MAINTAIN = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/ToMaintain";
    //车主服务 列表页
    public static String CAR_OWNER_SERVICE = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/CarOwnerService";
    /**================精致生活=============================================*/

    //商城社区  搜索页
    public static String MALL_HOMEPAGE_SEARCH = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/searchGoods";
    //商城社区  首页分类频道 列表
    public static String MALL_HOMEPAGE_CLASSIFICATION_LIST = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/goodsList";
    //商城社区  首页分类频道 选择的页面
    public static String MALL_HOMEPAGE_CLASSIFICATION_SELECT = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/classify";
    //商城社区  首页频道 详情
    public static String MALL_HOMEPAGE_CHANNEL_DETAIL = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/goodsDetail";
    //商城社区  首页频道 查看更多
    public static String MALL_HOMEPAGE_CHANNEL_MORE = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/channelGoods";
    //商城社区  首页购物车
    public static String MALL_HOMEPAGE_CART = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/shoppingCart";

    /**================我的=============================================*/
    //登录页
    public static String MY_HOMEPAGE_LOGIN = WEBVIEW_H5_URL_ENVIRONMENT + "page/home/login.html";
    //我的页面 我的钱包 充值页面
    public static String USER_MY_RECHARGE = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/app_recharge.html";
    //我的页面 我的钱包 优惠券列表页
    public static String USER_USER_COUPON = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/coupon_list.html";
    //总积分
    public static String USER_USER_INTEGRAL = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/IntegralList";
    //总账单
    public static String USER_USER_BILL = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/account_bill_sub.html";
    //银行卡维护
    public static String USER_BANK_CARD = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/account_mycard.html";
    //我的停车记录
    public static String USER_PARK_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/my_park_record.html";
    //我的充值记录
    public static String USER_CHARGE_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/chargingRecord";
    //车辆管理
    public static String USER_MY_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/my_car.html";
    //我的月卡
    public static String USER_MONTH_CARD = WEBVIEW_H5_URL_ENVIRONMENT + "page/smartpark/my_monthcard.html";
    //我的租车记录
    public static String USER_RENT_CAR = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/rentedOrderList";
    //预定记录
    public static String USER_RESERVATION_RECORD = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/reserveParkingRecord";
    //我的停车收藏
    public static String USER_MY_COLLECTION = WEBVIEW_H5_URL_ENVIRONMENT + "page/public/my_collection_list.html";
    //意见反馈
    public static String USER_MY_FEEDBACK = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/customerService";
    //设置页
    public static String USER_ACCOUNT_SET = WEBVIEW_H5_URL_ENVIRONMENT + "page/public/set.html";
    //我的消息
    public static String USER_MSG_URL = WEBVIEW_H5_URL_ENVIRONMENT + "page/account/my_msg_sub.html";
    //电子发票
    public static String MY_ELE_INVOICE = WEBVIEW_H5_URL_ENVIRONMENT + "page/invoice/my_ele_invoice.html";
    //个人设置
    public static String MY_SET_PERSONALINFORMATION = WEBVIEW_H5_URL_ENVIRONMENT + "index.html#/PersonalInformation";

    /** 分享下载邀友下载地址*/
    public static String SHARE_URL = WEBVIEW_H5_URL_ENVIRONMENT + "wechat/share/download.html";
}
