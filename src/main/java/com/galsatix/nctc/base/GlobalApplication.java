/*
 * Serves as the process-wide application object. onCreate starts the storage, map, image,
 * plate-recognition, crash-report and sharing libraries in order, reads the last known location,
 * and loads login and settings state from preferences. Login credentials live in static fields:
 * reloadPreferences refills them from preferences and recomputes isLogin, and clearPreferences
 * blanks them. Push data enters through the static sendMessage and goes to a PushHandler, whose
 * message codes either replace clientId or lead to events or a web view. The switch list is
 * requested at each start until one successful fetch stores a flag that stops further requests.
 */
package com.galsatix.nctc.base;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.bean.ParkingDetailInfo;
import com.galsatix.nctc.bean.SwitchConfigurationInfo;
import com.galsatix.nctc.callback.CommonHttpCallback;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.event.NewYearRedEnvelopesEvent;
import com.galsatix.nctc.event.ParkingingEvent;
import com.galsatix.nctc.helper.JsHelper;
import com.galsatix.nctc.http.HttpUtils;
import com.galsatix.nctc.util.ConfigurationFileUtils;
import com.galsatix.nctc.util.IdentificationUtils;
import com.galsatix.nctc.util.StringUtils;
import com.zalnorio.platereg.JsPlateClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import io.dcloud.application.DCloudApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import js.com.carplate.bean.JsPlateConfig;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class GlobalApplication extends DCloudApplication {
    /**
     * Created once in onCreate and shared statically; sendMessage posts to it, so it must not be
     * called before onCreate has run.
     */
    private static PushHandler handler;
    /**
     * Credential cache refilled by reloadPreferences from PUSH_CLIENTID_FLAG, MD5KEY, TOKEN,
     * USERINFO and LOGINPARAMETER; userInfo holds the JSON object that getUserName and
     * getLoginUserId parse.
     */
    private static String clientId = "";
    private static String token = "";
    private static String md5Key = "";
    private static String userInfo = "";
    private static String loginParameter;
    /**
     * Mirror boolean preferences read in readConfigurations; their instance setters write the
     * preference as well, so the value survives a restart.
     */
    public static boolean whetherLoadConfiguration, whetherShowAppPrivacyPolicy;

    public static boolean hasMyDot = false;
    /**
     * Checked by doMsgCode: message code 40001 stores the red-envelope status and posts its event
     * only while this is true.
     */
    public static boolean isClose = true;
    public static boolean showTipOverTime = true;
    public static boolean isOpenMall = false;
    public static boolean hadShowCarDialog = false;
    public static boolean isOpenLoginUrl = false;

    /**
     * WeChat handle created and registered in onCreate; getApi returns null if called before that.
     */
    public static IWXAPI api;
    /**
     * Filled from the last known fix in queryLocationData at startup and otherwise only through
     * the setters; they stay 0 and empty when no provider is enabled or no fix exists.
     */
    private double locationLatitude; // 纬度
    private double locationLongtitude; // 经度
    private String locationCity = "";//城市名
    private String locationAddress = ""; //详细位置名称
    private String locationRegion = ""; //区域名称
    private String searchLocationAddress = ""; //搜索出来的地理位置


    /**
     * Kept apart from the device location and changed only through their own accessors.
     */
    private double roadsLatitude; // 纬度
    private double roadsLongtitude; // 经度
    /**
     * Static, so every instance and caller sees one login state; reloadPreferences recomputes it
     * and setIsLogin overrides it.
     */
    private static boolean isLogin = false;
    /**
     * Overwritten on each getLoginUserId call; the default is what callers get when userInfo does
     * not parse.
     */
    private String userId = "noLoginUserId";
    private boolean isParking = false;
    private String cftH5Url = "";
    private String userTel = "";
    private String userMoneyCount = "";
    private String userMoneyLevel = "";
    private String userBalance = "";
    private String UserCoupon = "";
    private String UserIntegral = "";
    private String UserUnReadMsgCount = "";
    private String userNickName = "";

    private ParkingDetailInfo mEndParkInfo;

    /**
     * Passed as the debug flag to CrashReport.initCrashReport together with appID.
     */
    private boolean isDebug = true;
    private String appID = "YOUR_BUGLY_APP_ID";

    /**
     * Cache overwritten on each getUserName call.
     */
    private String userName = "";

    /**
     * Persisted under PARKING_OVER_TIME_ORDERID: readConfigurations restores it at startup and the
     * setter writes it through.
     */
    private String parkingOverTimeOrderId = "";//停车超时订单编号

    //保存设备号
    public static String deviceId;

    public static IWXAPI getApi() {
        return api;
    }

    @Override
    public void onCreate() {
        // The base class runs its own startup before any library here is given this context.
        super.onCreate();
        LitePal.initialize(this);
        //百度地图初始化
        SDKInitializer.initialize(this);
        // JsHelper receives the application context, which lives as long as the process.
        JsHelper.setContext(this);
        //初始化图片显示框架
        initImageLoader();
        //初始化fresco
        Fresco.initialize(this);

        //检测位置
        queryLocationData();

        //初始化车牌识别
        initPlateReg();

        //初始化handler信息
        if (handler == null) {
            // The field is static, so the null check keeps one handler even if onCreate runs again
            // in the same process.
            handler = new PushHandler();
        }
        //初始化用户的Preferences属性
        reloadPreferences();
        //初始化bugly
        initBugly();

        //微信相关
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Registration uses the same handle and the same app id that createWXAPI was given just
        // above.
        api.registerApp("YOUR_WX_APP_ID");
        //Umeng初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        // Sharing platform keys are set after UMConfigure.init and before UMShareAPI.get.
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMShareAPI.get(this);

        //获取设置配置文件
        readConfigurations();

        //根据配置文件判断是否需要调用接口获取相关的设置配置
        if (!whetherLoadConfiguration) {
            // readConfigurations has just loaded whetherLoadConfiguration, so the request is sent
            // on each start until one successful fetch stores true.
            getSwitchConfiguration();
        }

        // readConfigurations loaded any stored DEVICE_ID just before, so a new id is derived and
        // saved only when none was stored or it was empty.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = IdentificationUtils.getPhoneSign(this);

            PreferencesUtils.putAppString(GlobalApplication.getInstance(), "DEVICE_ID", deviceId);
        }

    }

    /**
     * 读取配置文件
     */
    private void readConfigurations() {
        // Restores the stored order id, resets the red-envelope status to false on each start, and
        // loads both switch flags and the device id; onCreate depends on this running before its
        // configuration and device-id checks.
        parkingOverTimeOrderId = PreferencesUtils.getAppString(this, "PARKING_OVER_TIME_ORDERID", "");
        //启动时重置节日红包弹窗状态为false
        PreferencesUtils.putAppBoolean(this, "NEW_YEAR_RED_ENVELOPES_STATUS", false);
        whetherLoadConfiguration = PreferencesUtils.getAppBoolean(this, "WHETHERORNOT_LOAD_CONFIGURATION", false);
        whetherShowAppPrivacyPolicy = PreferencesUtils.getAppBoolean(this, "WHETHER_SHOW_APPPRIVACYPOLICY", false);
        deviceId = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "DEVICE_ID", "");

    }

    public static void reloadPreferences() {
        // Login is judged only on md5Key, userInfo and token, so clientId and loginParameter never
        // affect isLogin here.
        clientId = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "PUSH_CLIENTID_FLAG");
        md5Key = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "MD5KEY");
        token = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "TOKEN");
        userInfo = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "USERINFO");
        loginParameter = PreferencesUtils.getAppString(GlobalApplication.getInstance(), "LOGINPARAMETER");

        // Example: token "abc" and md5Key "k" with an empty userInfo gives isLogin false; all
        // three non-empty gives true.
        if (StringUtils.isEmpty(md5Key) || StringUtils.isEmpty(userInfo)
                || StringUtils.isEmpty(token)) {
            isLogin = false;
        } else {
            isLogin = true;
        }
    }

    public String getUserName() {
        try {
            // Parses userInfo on each call, so the result follows the latest reloadPreferences.
            JSONObject jsonObject = new JSONObject(userInfo);
            // If userInfo is empty or lacks "userName", "" is returned.
            userName = jsonObject.getString("userName");
        } catch (JSONException e) {
            e.printStackTrace();
            userName = "";
        }
        return userName;
    }


    public static void clearPreferences() {
        // Only the four credential keys are blanked; PUSH_CLIENTID_FLAG is kept, so clientId
        // survives a logout.
        PreferencesUtils.putAppString(GlobalApplication.getInstance(), "MD5KEY", "");
        PreferencesUtils.putAppString(GlobalApplication.getInstance(), "TOKEN", "");
        PreferencesUtils.putAppString(GlobalApplication.getInstance(), "USERINFO", "");
        PreferencesUtils.putAppString(GlobalApplication.getInstance(), "LOGINPARAMETER", "");
        // With the credentials now empty, the reload sets isLogin to false.
        reloadPreferences();
    }

    public static void loginExpire() {
        // Expiry is handled exactly like a logout: credentials are blanked and login state
        // recomputed.
        clearPreferences();
    }

    /**
     * 初始化车牌识别控件
     */
    private void initPlateReg() {
        // Any failure in plate-recognition setup is printed and swallowed so startup goes on
        // without it.
        try {
            JsPlateClient.plateInit(this);
            JsPlateConfig config = new JsPlateConfig(this);
            config.setUseShake(false);
            JsPlateClient.setConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*判断是否可以通过GPS或者网络定位*/
    private void queryLocationData() {
        String locationProvider;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed; GPS is preferred over network, and with neither the
        // method returns and the location fields keep their defaults.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        // Uses the cached last fix without requesting a new one; it can be null, in which case
        // nothing is set.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            locationLatitude = location.getLatitude();
            locationLongtitude = location.getLongitude();
            // A fix has no city: it is looked up from the coordinates.
            try {
                // Asks for at most one address; an IOException leaves locationCity unchanged,
                // although the coordinates are already stored.
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // A null or empty result yields ""; getLocality can itself return null, so
                // locationCity may end up null.
                locationCity = addresses == null || addresses.isEmpty() ? "" : addresses.get(0).getLocality();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public double getRoadsLatitude() {
        return roadsLatitude;
    }

    public void setRoadsLatitude(double roadsLatitude) {
        this.roadsLatitude = roadsLatitude;
    }

    public double getRoadsLongtitude() {
        return roadsLongtitude;
    }

    public void setRoadsLongtitude(double roadsLongtitude) {
        this.roadsLongtitude = roadsLongtitude;
    }

    public String getParkingOverTimeOrderId() {
        return parkingOverTimeOrderId;
    }

    public void setParkingOverTimeOrderId(String parkingOverTimeOrderId) {
        this.parkingOverTimeOrderId = parkingOverTimeOrderId;
        // Written through to preferences so readConfigurations restores it after a restart.
        PreferencesUtils.putAppString(this, "PARKING_OVER_TIME_ORDERID", parkingOverTimeOrderId);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        // Assigns the static field, which holds for every reader until the next reloadPreferences
        // recomputes it.
        GlobalApplication.isLogin = isLogin;
    }

    public double getLocationLatitude() {
        return this.locationLatitude;
    }

    public void setLocationLatitude(double latitude) {
        this.locationLatitude = latitude;
    }

    public double getLocationLongtitude() {
        return this.locationLongtitude;
    }

    public void setLocationLongtitude(double locationLongtitude) {
        this.locationLongtitude = locationLongtitude;
    }

    public String getLocationCity() {
        return this.locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationRegion() {
        return locationRegion;
    }

    public void setLocationRegion(String locationRegion) {
        this.locationRegion = locationRegion;
    }

    /**
     * @return the userId
     */
    public String getLoginUserId() {
        // Parses userInfo on each call and keeps the result in userId.
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            // If parsing fails (no user logged in), "noLoginUserId" is returned.
            userId = jsonObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
            userId = "noLoginUserId";
        }
        return userId;
    }


    public ParkingDetailInfo getmEndParkInfo() {
        return mEndParkInfo;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param mClientId the clientId to set
     */
    public void setClientId(String mClientId) {
        clientId = mClientId;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    public String getMd5Key() {
        return md5Key;
    }

    /**
     * Handler created with no looper argument, so it uses the looper of the thread that builds it,
     * the main thread in onCreate, and handleMessage runs there; what 0 carries a JSON push
     * payload and what 1 carries a new clientId.
     */
    public class PushHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 推送消息数据
                case 0:
                    try {
                        // msg.obj must be a JSON string holding msgCode and msgId; a wrong type,
                        // bad JSON or a missing key is caught and the message is dropped.
                        String pushMessage = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(pushMessage);
                        String msgCode = jsonObject.getString("msgCode");
                        String msgId = jsonObject.getString("msgId");
                        doMsgCode(msgCode, msgId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 推送clientId
                case 1:
                    // Updates only the static field and not PUSH_CLIENTID_FLAG, so the next
                    // reloadPreferences replaces it with the stored value.
                    clientId = (String) msg.obj;

                    break;
                default:
                    break;
            }
        }

    }

    public static void sendMessage(Message msg) {
        // Queues the message on the shared handler; handleMessage runs later on the handler's
        // thread.
        handler.sendMessage(msg);
    }

    public String getSearchLocationAddress() {
        return searchLocationAddress;
    }

    public void setSearchLocationAddress(String searchLocationAddress) {
        this.searchLocationAddress = searchLocationAddress;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public boolean isParking() {
        return isParking;
    }

    public String getLoginParameter() {
        return loginParameter;
    }

    public void setLoginParameter(String loginParameter) {
        // Sets only the static field; preferences are not written, so the next reloadPreferences
        // restores the stored LOGINPARAMETER.
        GlobalApplication.loginParameter = loginParameter;
    }

    public void setIsParking(boolean isParking) {
        this.isParking = isParking;
    }

    public String getCftH5Url() {
        return cftH5Url;
    }

    public void setCftH5Url(String cftH5Url) {
        this.cftH5Url = cftH5Url;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserMoneyLevel() {
        return userMoneyLevel;
    }

    public void setUserMoneyLevel(String userMoneyLevel) {
        this.userMoneyLevel = userMoneyLevel;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserCoupon() {
        return UserCoupon;
    }

    public void setUserCoupon(String userCoupon) {
        UserCoupon = userCoupon;
    }

    public String getUserIntegral() {
        return UserIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        UserIntegral = userIntegral;
    }

    public String getUserMoneyCount() {
        return userMoneyCount;
    }

    public void setUserMoneyCount(String userMoneyCount) {
        this.userMoneyCount = userMoneyCount;
    }

    public String getUserUnReadMsgCount() {
        return UserUnReadMsgCount;
    }

    public void setUserUnReadMsgCount(String UserUnReadMsgCount) {
        this.UserUnReadMsgCount = UserUnReadMsgCount;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public static boolean isWhetherLoadConfiguration() {
        return whetherLoadConfiguration;
    }

    public void setWhetherLoadConfiguration(boolean whetherLoadConfiguration) {
        GlobalApplication.whetherLoadConfiguration = whetherLoadConfiguration;
        // Persisted, so once this is true, later starts skip getSwitchConfiguration.
        PreferencesUtils.putAppBoolean(this, "WHETHERORNOT_LOAD_CONFIGURATION",  whetherLoadConfiguration);
    }

    public static boolean isWhetherShowAppPrivacyPolicy() {
        return whetherShowAppPrivacyPolicy;
    }

    public void setWhetherShowAppPrivacyPolicy(boolean whetherShowAppPrivacyPolicy) {
        GlobalApplication.whetherShowAppPrivacyPolicy = whetherShowAppPrivacyPolicy;
        // Persisted so readConfigurations restores the same value on the next start.
        PreferencesUtils.putAppBoolean(this, "WHETHER_SHOW_APPPRIVACYPOLICY",  whetherShowAppPrivacyPolicy);
    }

    private void doMsgCode(String msgCode, String msgId) {
        // Codes 6001 and 6004 post a ParkingingEvent with true and false; 40001 is acted on only
        // while isClose is true; any other code does nothing in this switch.
        switch (msgCode) {
            case "6001":
                EventBus.getDefault().post(new ParkingingEvent(true));
                break;
            case "6004":
                EventBus.getDefault().post(new ParkingingEvent(false));
                break;
            case "6000":
                break;

            case "40001":
                if (isClose) {
                    // Stored before the event is posted, so the preference already reads true when
                    // subscribers get the event; readConfigurations resets it to false on the next
                    // start.
                    PreferencesUtils.putAppBoolean(this, "NEW_YEAR_RED_ENVELOPES_STATUS", true);
                    EventBus.getDefault().post(new NewYearRedEnvelopesEvent(true));
                }
                break;

            default:
                break;
        }
        // Code 6000 only breaks in the switch and is handled here: the URL is WEBVIEW_MSG_URL
        // followed by the msgId and the current token and md5Key, e.g. msgId 42 gives
        // WEBVIEW_MSG_URL + "msgId=42&token=…&md5key=…".
        if (msgCode.equals("6000")) {
            String msgUrl = Constants.WEBVIEW_MSG_URL + "msgId=" + msgId + "&token=" + token + "&md5key=" + md5Key;
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL_INTENT", msgUrl);
            intent.putExtra("WEBVIEW_CAN_BANCK_INTENT", false);
            intent.putExtra("WEBVIEW_UPDATE_TITLE_NAME", true);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 初始化ImageLoader图片加载框架
     */
    private void initImageLoader() {
        // 初始化ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCacheExtraOptions(480, 800)
                // max width, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)
                // 线程池内线程的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 降低线程的优先级保证主UI线程不受太大影响
                .denyCacheImageMultipleSizesInMemory()
                // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                // 可以通过自己的内存缓存实现
                .memoryCacheSize(2 * 1024 * 1024)
                // 缓存到内存的最大数据
                .discCacheSize(50 * 1024 * 1024)
                // 50 Mb sd卡(本地)缓存的最大值
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                // 缓存的文件数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs() // Remove for release app
                .build();
        // 全局初始化此配置
        ImageLoader.getInstance().init(config);
    }

    private void initBugly() {
        Context context = getApplicationContext();

        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the process whose name equals the package name reports crashes; if the name can't
        // be read, reporting also stays on.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, appID, isDebug, strategy);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline starts with the process name; trim also strips trailing NUL
            // characters, since String.trim removes every char up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // The finally block still closes the reader after this return.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; initBugly treats null as the reporting process.
        return null;
    }

    /**
     * 获取平台支持的功能列表
     */

    private void getSwitchConfiguration() {
        try {
            JSONObject requestJsonObject = new JSONObject();
            // The body is an empty JSON object; onFailure does nothing, so the flag stays false
            // and the fetch runs again on the next start.
            HttpUtils.sendHttpRequest(Constants.QUERY_SWITCH_LIST, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A non-success status throws before the body is read, so the stored flag
                    // stays false.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    final String  responseData = response.body().string();
                    if (!StringUtils.isEmpty(responseData)) {
                        try {
                            JSONObject responseDataObject;
                            JSONObject switchConfigurationObject;
                            JSONArray responseDataArray;
                            ArrayList<SwitchConfigurationInfo> configurationInfoArrayList;
                            // Expects a top-level "data" value holding "functionList"; getString
                            // followed by a new JSONObject accepts data given either as a nested
                            // object or as a JSON string.
                            responseDataObject = new JSONObject(new JSONObject(responseData).getString("data"));
                            responseDataArray = new JSONArray(responseDataObject.getString("functionList"));
                            SwitchConfigurationInfo switchConfigurationInfo;

                            configurationInfoArrayList = new ArrayList<SwitchConfigurationInfo>();
                            // Each entry contributes its fid and name; one bad entry stops the
                            // whole parse, so nothing is saved.
                            for (int i = 0; i < responseDataArray.length(); i++) {
                                switchConfigurationInfo = new SwitchConfigurationInfo();
                                switchConfigurationObject = responseDataArray.getJSONObject(i);
                                switchConfigurationInfo.setFid(switchConfigurationObject.getString("fid"));
                                switchConfigurationInfo.setName(switchConfigurationObject.getString("name"));
                                configurationInfoArrayList.add(switchConfigurationInfo);
                            }
                            ConfigurationFileUtils.saveSwitchConfiguration(configurationInfoArrayList, GlobalApplication.this.getApplicationContext());
                            // The flag is set only after saveSwitchConfiguration returns, so an
                            // exception in parsing or saving leaves it false and the fetch runs
                            // again on the next start.
                            setWhetherLoadConfiguration(true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
