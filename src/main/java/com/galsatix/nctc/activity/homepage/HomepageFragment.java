/*
 * Runs the home screen. It fetches banners, news, nearby car parks, the user's parking and
 * charging orders, and version and notice data over HTTP, then fills views and adapters from the
 * replies. Every request callback parses its JSON and touches views only inside runOnUiThread,
 * clearing and refilling shared lists before it notifies adapters. Three Timers drive the screen:
 * one rotates the parking pager, one re-queries parking status, and one ticks the charging clock.
 * A location grant starts the location client, and its first valid fix makes the first nearby-park
 * query, while startup dialogs chain from privacy to version, notice and add-car hint.
 */
package com.galsatix.nctc.activity.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galsatix.jsjklibrary.activity.BaseJSJKFragment;
import com.galsatix.jsjklibrary.connective.HttpPostRequestCommon;
import com.galsatix.jsjklibrary.utils.GeneralUtil;
import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.jsjklibrary.utils.ListUtils;
import com.galsatix.jsjklibrary.utils.TimeUtils;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.CaptureActivity;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.activity.surround.MyOrientationListener;
import com.galsatix.nctc.adapter.InParkingAdapter;
import com.galsatix.nctc.adapter.MainNearParkingAdapter;
import com.galsatix.nctc.adapter.MainNewsAdapter;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.BannerAdInfo;
import com.galsatix.nctc.bean.LatLonPointBean;
import com.galsatix.nctc.bean.MainNewsInfo;
import com.galsatix.nctc.bean.ParkingNewInfo;
import com.galsatix.nctc.bean.ParkingStatusInfo;
import com.galsatix.nctc.bean.RegisterSendCouponInfo;
import com.galsatix.nctc.bean.TipBean;
import com.galsatix.nctc.bean.VersionInfo;
import com.galsatix.nctc.callback.CommonHttpCallback;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.enums.ParkingOrderStatus;
import com.galsatix.nctc.enums.ParkingOrderType;
import com.galsatix.nctc.event.ParkingingEvent;
import com.galsatix.nctc.event.ShowSurrounFragmentEvent;
import com.galsatix.nctc.http.HttpUtils;
import com.galsatix.nctc.util.MapDecryptUtil;
import com.galsatix.nctc.util.MapUtils;
import com.galsatix.nctc.util.StringUtils;
import com.galsatix.nctc.view.CompoundListView;
import com.galsatix.nctc.view.ImageCycleView;
import com.galsatix.nctc.view.NavigationPopupWindow;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomepageFragment extends BaseJSJKFragment implements OnGetGeoCoderResultListener {

    /**
     * Milliseconds between automatic pager page changes while two or more parking orders are
     * shown. 5,000 ms is one page every 5 s.
     */
    private static final long ROTATE_PARKING_PAGER_TIME = 5000;
    /**
     * Period of the parking-status re-query: 5 × 60 × 1000 = 300,000 ms, one read every 5 minutes
     * while at least one parking order is on screen.
     */
    private static final long REFRESH_PARKING_DATA_TIME = 5 * 60 * 1000;
    private static final int REQUEST_CODE_LOCATION = 0;
    /**
     * Application object cast from getActivity().getApplicationContext() in initData. It holds
     * login state, token, client id and the last location. It stays null until initData runs,
     * which is why the visibility callbacks check it before use.
     */
    private GlobalApplication mContext;
    private LocationClient mLocationClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MyOrientationListener mMyOrientationListener;
    private BDLocationListener mMyLocListener = new MyLocationListener();
    /**
     * True until the first fix with longitude above 1 arrives. That fix alone runs the reverse
     * geocode and the first nearby-park query.
     */
    private boolean isFirstLocate = true;
    private LatLng baiduLatLng;
    /**
     * Last converted location, replaced on every fix. onResume and setUserVisibleHint refresh the
     * nearby list from it, and they skip that refresh while it is still null.
     */
    private LatLng mCurrntLocation;
    /**
     * Geocoder created in initMapViewData and destroyed in onDestroy. Its results come back
     * through this fragment's OnGetGeoCoderResultListener methods.
     */
    private GeoCoder mSearch = null;
    /**
     * Decode options built once by initBitmapConfig and reused for every local banner file that
     * loadSingleAdView reads.
     */
    private BitmapFactory.Options mOptions;

    /**
     * HTTP helper built from the application object in initData. In this class it is used only to
     * load the single banner image with caching.
     */
    private HttpPostRequestCommon mHttpPostRequestCommon;
    /**
     * Banner entries for the two ad views. queryAdData clears and refills it, and initAd adds a
     * default entry when it is empty, so after any initAd call it holds at least one entry.
     */
    private ArrayList<BannerAdInfo> mBannerAdInfoList;
    /**
     * Up to three nearby car parks from queryParkingInfoList. The near-park adapter is given this
     * list, and onClick and startDetailActivity read entry 0 of it.
     */
    private ArrayList<ParkingNewInfo> mParkingList;
    /**
     * Orders with status "03" from the last parking-status reply. There is one pager page and one
     * dot per entry.
     */
    private ArrayList<ParkingStatusInfo> mInParkingList;
    /**
     * Holds at most one charging order, the first from queryChargeStatus. showChargeDetail and the
     * charge-cell click read entry 0.
     */
    private ArrayList<ParkingStatusInfo> mInChargeList;
    /**
     * News items from queryNewsList, capped at three. The news adapter is given this list.
     */
    private ArrayList<MainNewsInfo> mNewsInfoList;
    private MainNewsAdapter mNewsAdapter;
    private MainNearParkingAdapter mNearParkingAdapter;
    private Animation mQueryLocationAnimation;
    private ScrollView mScrollHomePage;
    private ImageView mImgviewSingleAdView;
    private ImageCycleView mAdView;
    private RelativeLayout mRlParkingStatus;
    private RelativeLayout mRlOweOrderCell;
    private RelativeLayout mRlMapItemNoData;
    private TextView mTvOweOrderValue;
    private InParkingAdapter mInParkingPagerAdapter;
    private ViewPager mViewPageParkingStatus;
    private RelativeLayout mRlMainNews;
    /**
     * The update dialog, kept in a field so that its close handler can dismiss it.
     */
    private AlertDialog mUpdateDialog;
    private CompoundListView mListNewsView;
    private TextView mTvNearParkingNum;
    private CompoundListView mListNearParkingView;
    private NavigationPopupWindow navPop;
    private String startAdress;
    private String endAdress;
    /**
     * Start and end points of the last navigation request. They are filled by
     * showNavigationSheetDialog and read later by its click listener.
     */
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;
    /**
     * Count of orders with status "04" or "08" in the last reply whose ordlist was not "null".
     * onClick uses 1 or more than 1 to choose direct payment or the records page.
     */
    private int oweParkOrderNum = 0;
    /**
     * The last owed order in the reply, replaced for each owed order. queryParkpayssn sends its
     * fields, and that path is taken only when exactly one owed order was counted.
     */
    private ParkingStatusInfo mParkOweInfo;
    private LinearLayout mLlParkingDot;
    /**
     * One dot per pager page. setImageResources rebuilds the array, and onPageSelected indexes it
     * by page position.
     */
    private ImageView[] mParkingDotImg;
    /**
     * Next page index that the rotation tick will show. It is reset to 0 when rotation starts.
     */
    private int mInParkingCurrentPosition;
    /**
     * Rotation timer and its task. Both are null when rotation is stopped, and startTimer creates
     * a new pair only when both are null.
     */
    private Timer timer;
    /**
     * Refresh timer and task, kept in the same null-when-stopped pairing as the rotation pair.
     */
    private Timer freshTimer;
    TimerTask task;
    TimerTask freshTask;
    /**
     * Page count as of the last status reply. The rotation tick wraps mInParkingCurrentPosition
     * back to 0 at this value.
     */
    private int itemCount;

    private RelativeLayout mRlChargeStatus;
    /**
     * Timer that drives the charging clock. showChargeDetail cancels it before making a new one,
     * so one clock task at a time writes mTvChargeTime.
     */
    private Timer mChargeTimer;
    private TextView mTvChargeTime;
    //规定时间和当前时间相差多少秒
    private int intervalTimeStamp;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment registers with EventBus before anything else, so onEventMainThread can
        // receive ParkingingEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setCustomView(R.layout.activity_home_page);
        // The views cached here are the ones that later network callbacks show, hide or fill. Each
        // callback assumes this method has already run.
        mScrollHomePage = findContentViewById(R.id.scroll_home_page);
        mImgviewSingleAdView = findContentViewById(R.id.imgview_single_ad_view);
        mAdView = findContentViewById(R.id.ad_view);
        mRlOweOrderCell = findContentViewById(R.id.rl_owe_order_cell);
        mTvOweOrderValue = findContentViewById(R.id.tv_owe_order_value);
        mViewPageParkingStatus = findContentViewById(R.id.vp_parking_status_detail);
        mRlParkingStatus = findContentViewById(R.id.rl_parking_status);
        mLlParkingDot = findContentViewById(R.id.ll_parking_dot);
        mTvNearParkingNum = findContentViewById(R.id.tv_near_parking_num);
        mRlMainNews = findContentViewById(R.id.rl_main_news);
        mListNewsView = findContentViewById(R.id.list_main_news_view);
        mListNearParkingView = findContentViewById(R.id.list_near_parking_view);
        mRlMapItemNoData = findContentViewById(R.id.rl_map_item_no_data);

        // Every clickable cell below sends its taps to this fragment's onClick, which tells them
        // apart by view id.
        findContentViewById(R.id.rl_item_room_parking).setOnClickListener(this);        //寻找车位
        findContentViewById(R.id.rl_item_car_pay).setOnClickListener(this);             //车主缴费
        findContentViewById(R.id.rl_item_road_parking).setOnClickListener(this);        //路边停车
        findContentViewById(R.id.rl_item_scan).setOnClickListener(this);                //扫码
        findContentViewById(R.id.tv_more_news).setOnClickListener(this);                //更多活动
        findContentViewById(R.id.tv_main_item_reservation).setOnClickListener(this);    //车位预定
        findContentViewById(R.id.tv_main_item_month_card).setOnClickListener(this);    //月卡收费
        findContentViewById(R.id.tv_main_item_move_car).setOnClickListener(this);      //移车服务
        findContentViewById(R.id.tv_main_item_parking_share).setOnClickListener(this); //租车
        findContentViewById(R.id.rl_near_other_parking).setOnClickListener(this);       //查看更多
        mTvNearParkingNum.setOnClickListener(this);                                     //查看附近xx个车场
        mAdView.setOnClickListener(this);
        mImgviewSingleAdView.setOnClickListener(this);
        mRlOweOrderCell.setOnClickListener(this);
        // The charging cell is looked up in its own helper but, like the others, routes its clicks
        // to onClick.
        initChargeView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after initView. It builds the HTTP helper, the data lists and their adapters, and
        // the location and geocoder setup, then starts the startup requests.
        mContext = (GlobalApplication) getActivity().getApplicationContext();
        mHttpPostRequestCommon = new HttpPostRequestCommon(mContext);

        // Each list is created before the adapter that receives it. Later code clears and refills
        // these same list objects and then calls notifyDataSetChanged.
        mBannerAdInfoList = new ArrayList<>();
        mParkingList = new ArrayList<>();
        mNearParkingAdapter = new MainNearParkingAdapter(mContext, mParkingList, getActivity());
        mListNearParkingView.setAdapter(mNearParkingAdapter);
        mInParkingList = new ArrayList<>();
        mInChargeList = new ArrayList<>();
        mNewsInfoList = new ArrayList<>();
        mNewsAdapter = new MainNewsAdapter(getActivity(), mNewsInfoList);
        mListNewsView.setAdapter(mNewsAdapter);
        initBitmapConfig();
        initMapViewData();

        // On a first run the privacy dialog is shown, and queryVersionInfo waits until the user
        // accepts it. Otherwise the version check runs at once. Either way the version reply leads
        // on to the notice and add-car checks.
        if (!GlobalApplication.isWhetherShowAppPrivacyPolicy()) {
            showUserPrivacyPolicyDialog();
        } else {
            queryVersionInfo();
        }
        initAnmi();
        // initAd runs before the banner request so that the default banner shows while the request
        // is pending. queryAdData calls initAd again when its reply or failure arrives.
        initAd();
        queryAdData();
    }

    /**
     * Decode settings for local banner files. inSampleSize 4 keeps every fourth pixel on each
     * axis, so a 1600×800 file decodes to 400×200. With RGB_565 at 2 bytes per pixel that image
     * takes 80,000 × 2 = 160,000 bytes.
     */
    private void initBitmapConfig() {
        mOptions = new BitmapFactory.Options();
        // 设置大小
        mOptions.inTempStorage = new byte[100 * 1024];
        // RGB_565 has no alpha channel, so any transparency in a banner file is lost. In return it
        // uses half the memory of a 4-byte format.
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        mOptions.inPurgeable = true;
        mOptions.inSampleSize = 4;// 图片大小
        mOptions.inInputShareable = true;
    }

    /**
     * Prepares the geocoder and the location client but does not start locating. The client starts
     * only in requestLocationSuccess, after the location permission is granted.
     */
    private void initMapViewData() {//初始化监听信息
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for fixes as latitude and longitude in that coordinate system. The listener
        // still passes each fix through MapUtils.convertAmapToBaiduLoc before storing it.
        option.setCoorType("bd09ll");
        option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
        // The address requested here is what location.getAddrStr returns in the listener, and it
        // is stored as the start name for navigation.
        option.setIsNeedAddress(true);// 获取具体地址信息
        mLocationClient.setLocOption(option);
    }

    private void initAnmi() {
        // 定位旋转动画
        mQueryLocationAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        // The linear interpolator makes the spin keep one steady speed from start to end instead
        // of easing in and out.
        LinearInterpolator interpolator = new LinearInterpolator();
        mQueryLocationAnimation.setInterpolator(interpolator);
    }

    private void initChargeView() {
        // The time label found here is written once a second by TimerUpTask while a charge is
        // shown.
        mRlChargeStatus = findContentViewById(R.id.rl_charge_status);
        mTvChargeTime = findContentViewById(R.id.tv_charge_time);
        mRlChargeStatus.setOnClickListener(this);
    }

    /**
     * Shows or hides the charging cell from mInChargeList and restarts the clock from the
     * server-reported times. Each charge reply therefore resyncs the display with the server
     * rather than continuing the old count.
     */
    private void showChargeDetail() {
        try {
            // Only entry 0 is shown, and an empty list hides the cell and stops its clock. Both
            // times use DEFAULT_DATE_NODOT_FORMAT. A ParseException leaves the cell visible without
            // starting the clock.
            if (mInChargeList.size() > 0) {
                mRlChargeStatus.setVisibility(View.VISIBLE);
                //进行时间的比较，得到时间差
                Date currentTime = TimeUtils.stringFormatToDate(mInChargeList.get(0).getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                Date startTime = TimeUtils.stringFormatToDate(mInChargeList.get(0).getInTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                // With a result of -600 s, the task below starts at 600,000 ms, which getDateSub
                // splits into hour 0, min 10, sec 0. The product is computed in int before
                // widening to long, so it holds only while the interval stays under 2,147,483 s in
                // size.
                intervalTimeStamp = TimeUtils.subtractDateForSecond(startTime, currentTime);
                // The previous clock is cancelled before the new one starts. Without this, two
                // tasks would write to the same label with different counts.
                stopChargeTimer();
                mChargeTimer = new Timer();
                //实现系统当前时间的正向
                TimerUpTask timerTask = new TimerUpTask(intervalTimeStamp * 1000 * -1);
                //每刷新一次是一秒钟
                mChargeTimer.schedule(timerTask, 0, 1 * 1000);
            } else {
                mRlChargeStatus.setVisibility(View.GONE);
                stopChargeTimer();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //得到时间差 （格式化为天、时、分、秒）
    private String getDateSub(long diff) {
        // diff is in milliseconds. 90,061,000 ms splits into 1 day, 1 h, 1 min, 1 s and gives
        // "1天1小时1分"; once a day is reached the seconds are dropped. 3,725,000 ms gives 0 days, so
        // the clock form is used with hour 1, min 2, sec 5, each passed through
        // StringUtils.twoDigits. A negative diff also takes the clock form, with negative parts.
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        // Each unit comes from the remainder of the larger ones. nd is 86,400,000 ms, nh
        // 3,600,000, nm 60,000 and ns 1,000. So 3,725,000 ms leaves 3,725,000 % 3,600,000 =
        // 125,000 ms for minutes and seconds, which is 2 min and 5 s.
        long day = diff / nd;
        long hour = diff % nd / nh;
        long min = diff % nd % nh / nm;
        long sec = diff % nd % nh % nm / ns;
        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分";
        } else {
            return StringUtils.twoDigits(hour) + ":" + StringUtils.twoDigits(min) + ":" + StringUtils.twoDigits(sec);
        }
    }

    //设置初始图片资源
    private void setImageResources(int dotNum) {
        // The row and the array are rebuilt on every call, with one dot per mInParkingList entry,
        // so onPageSelected always indexes the latest set. Dots are 15×15 px. dotNum 0 selects the
        // first. A positive dotNum selects that index, and selects none if it is at or past the
        // list size. A negative dotNum leaves the row empty.
        mLlParkingDot.removeAllViews();
        int imageCount = mInParkingList.size();
        mParkingDotImg = new ImageView[imageCount];
        // Both branches build the same dots and differ only in which index gets the selected
        // drawable. The rotation tick passes the page it is about to show.
        if (dotNum == 0) {
            for (int i = 0; i < imageCount; i++) {
                ImageView mImageView = new ImageView(mContext);
                // These LayoutParams are raw pixels, not dp, so the dots look smaller on denser
                // screens. leftMargin 20 spaces every dot, the first one included.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.leftMargin = 20;
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setLayoutParams(params);
                mParkingDotImg[i] = mImageView;
                if (i == 0) {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_select);

                } else {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
                }
                mLlParkingDot.addView(mParkingDotImg[i]);
            }
        } else if (dotNum > 0) {
            for (int i = 0; i < imageCount; i++) {
                ImageView mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.leftMargin = 20;
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setLayoutParams(params);
                mParkingDotImg[i] = mImageView;
                if (i == dotNum) {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_select);

                } else {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
                }
                mLlParkingDot.addView(mParkingDotImg[i]);
            }
        }
    }

    /**
     * Forward geocoding is not requested anywhere in this class, so this callback has nothing to
     * handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * The reverse geocode started on the first fix reports here. The result is not read.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Location permission is requested on every resume. When it is granted, MPermissions calls
        // requestLocationSuccess, which starts the location client.
        MPermissions.requestPermissions(this, REQUEST_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        queryNewsList();
        // The nearby list is refreshed here only once a fix exists. Before that, the first valid
        // fix in MyLocationListener makes the first request.
        if (mContext != null && mCurrntLocation != null)
            queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
        // Logged-in users get both order queries. For other users the three order cells are
        // hidden, so orders from an earlier session do not stay on screen.
        if (mContext != null) {
            if (mContext.isLogin()) {
                queryParkingStatus();
                queryChargeStatus();
            } else {
                mRlParkingStatus.setVisibility(View.GONE);
                mRlOweOrderCell.setVisibility(View.GONE);
                mRlChargeStatus.setVisibility(View.GONE);
            }
        }
    }

    //订阅停车状态
    public void onEventMainThread(ParkingingEvent event) {
        // EventBus runs this on the main thread because of the onEventMainThread name. TimerUpTask
        // posts such an event when its count reaches exactly 0 ms, and the handler then re-reads
        // parking orders.
        queryParkingStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before initData has run. The checks on getActivity and mContext keep
        // the queries from running on a fragment that is not built yet. Only the visible case
        // refreshes anything.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                queryNewsList();
            }
            if (mContext != null) {
                if (mContext.isLogin()) {
                    queryParkingStatus();
                    queryChargeStatus();
                } else {
                    mRlParkingStatus.setVisibility(View.GONE);
                    mRlOweOrderCell.setVisibility(View.GONE);
                    mRlChargeStatus.setVisibility(View.GONE);
                }
            }

            if (mContext != null && mCurrntLocation != null)
                queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions reads the results and calls the method annotated for this request code. The
        // call is also forwarded to the superclass.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //调用定位请求成功
    @PermissionGrant(REQUEST_CODE_LOCATION)
    public void requestLocationSuccess() {
        // Starts location updates at the 3,000 ms span set in initMapViewData. Each fix goes to
        // the registered MyLocationListener.
        mLocationClient.start();
    }

    //调用定位请求失败
    @PermissionDenied(REQUEST_CODE_LOCATION)
    public void requestLocationFailed() {
        // On denial only a toast is shown. Locating does not start, and the nearby list stays
        // unfilled until a later resume's request is granted.
        com.galsatix.nctc.util.T.showLong(mContext, "获取定位权限失败，请前往设置手动更改权限");
    }

    /*查询资讯列表*/
    private void queryNewsList() {
        // Posts an empty JSON object and shows at most the first three news items. The reply is
        // parsed on the UI thread because it writes mNewsInfoList, which the news adapter reads. A
        // failed request or a parse error hides the news section, while an empty body changes
        // nothing.
        try {
            JSONObject jsonObject = new JSONObject();
            HttpUtils.sendHttpRequest(Constants.QUERY_MAIN_NEWS_LIST, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRlMainNews.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        final String responseData = response.body().string();
                        if (!StringUtils.isEmpty(responseData)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is cleared before parsing. A parse error part-way
                                    // leaves only the items read so far, and the catch then hides
                                    // the whole section anyway.
                                    mNewsInfoList.clear();
                                    try {
                                        JSONObject responseObject = new JSONObject(responseData);
                                        JSONObject dataObject = new JSONObject(responseObject.getString("data"));
                                        JSONArray newsListArray = new JSONArray(dataObject.getString("newsList"));
                                        // The loop stops at three even if newsList is longer. A
                                        // reply with 10 items fills the list with items 0, 1 and
                                        // 2.
                                        for (int i = 0; i < newsListArray.length() && i < 3; i++) {
                                            JSONObject newsObj = newsListArray.getJSONObject(i);
                                            MainNewsInfo newsInfo = new MainNewsInfo();
                                            newsInfo.setNewsId(newsObj.getString("nid"));
                                            newsInfo.setNewsName(newsObj.getString("newsTi"));
                                            // createTime is read as a long and formatted with
                                            // DATE_FORMAT_DATE. A value that is not numeric throws
                                            // and lands in the catch, which hides the section.
                                            newsInfo.setNewsTime(TimeUtils.getTime(newsObj.getLong("createTime"), TimeUtils.DATE_FORMAT_DATE));
                                            newsInfo.setNewsPicture(newsObj.getString("newsPic"));
                                            mNewsInfoList.add(newsInfo);
                                        }
                                        if (mNewsInfoList.size() <= 0) {
                                            mRlMainNews.setVisibility(View.GONE);
                                        } else {
                                            mRlMainNews.setVisibility(View.VISIBLE);
                                        }
                                        // The adapter is set again before the notify call, so the
                                        // list view rebinds to the refilled mNewsInfoList.
                                        mListNewsView.setAdapter(mNewsAdapter);
                                        mNewsAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mRlMainNews.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询停车状态列表
    private void queryParkingStatus() {
        // Reads up to 100 of the user's parking orders in the statuses given by ordstatus and
        // rebuilds the parking pager, dot row, owed-order cell and both related timers from them.
        // It runs on logged-in resumes, on ParkingingEvent, on the adapter's refresh callback and
        // on each refresh-timer tick.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "nctc.v1.1.2");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("ordstatus", "03,04,07,08");
            jsonObject.put("currentPage", "1");
            jsonObject.put("pageSize", "100");
            HashMap<String, String> headMap = new HashMap<>();
            // The session token is sent twice, in the body as token and in the SESSIONNO header.
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_PARKING_RECORD_LIST, jsonObject.toString(), new CommonHttpCallback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            } else {
                                final String responseData = response.body().string();
                                if (!StringUtils.isEmpty(responseData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Cleared before parsing so the pager gets only this
                                                // reply's orders. A throw part-way leaves the orders
                                                // read so far, and the catch skips every view update
                                                // below.
                                                mInParkingList.clear();
                                                JSONObject responseObject = new JSONObject(responseData);
                                                String responseDataStr = responseObject.getString("data");
                                                JSONObject dataObject = new JSONObject(responseDataStr);
                                                String parkStatusDataStr = dataObject.getString("ordlist");
                                                // The server can send ordlist as the text "null": no
                                                // order at all, so both cells are hidden and both
                                                // timers stopped.
                                                if (!StringUtils.isEquals(parkStatusDataStr, "null")) {
                                                    String respTime = "";
                                                    // respTime is read only if its name appears anywhere
                                                    // in the data object's text. Otherwise it stays ""
                                                    // and becomes the current time of every parking
                                                    // order.
                                                    if (dataObject.toString().contains("respTime"))
                                                        respTime = dataObject.getString("respTime");
                                                    // The count is reset only on this branch. When
                                                    // ordlist is "null", the previous count is kept even
                                                    // though its cell is hidden.
                                                    oweParkOrderNum = 0;
                                                    JSONArray responseDataArray = new JSONArray(parkStatusDataStr);
                                                    for (int i = 0; i < responseDataArray.length(); i++) {
                                                        ParkingStatusInfo parkingStatusInfo = new ParkingStatusInfo();
                                                        JSONObject orderObject = responseDataArray.getJSONObject(i);
                                                        // Orders with status "03" go to the pager, "04" and
                                                        // "08" are counted as owed, and any other status is
                                                        // skipped. An ordtype of "10" maps to CURB_PARKING,
                                                        // and every other value maps to INDDOR_PARKING.
                                                        if (orderObject.getString("ordstatus").equals("03")) {
                                                            parkingStatusInfo.setOrderId(orderObject.getString("ordid"));
                                                            parkingStatusInfo.setOrderType(StringUtils.isEquals(orderObject.getString("ordtype"), "10") ? ParkingOrderType.CURB_PARKING : ParkingOrderType.INDDOR_PARKING);
                                                            parkingStatusInfo.setNeedPayamt(orderObject.getString("needpayamt"));
                                                            parkingStatusInfo.setOrderStatus(ParkingOrderStatus.PARKING);
                                                            parkingStatusInfo.setCurrentTime(respTime);
                                                            // carseatid is taken when its name occurs anywhere
                                                            // in the order's text, which is a looser test than
                                                            // the has() checks that follow.
                                                            if (orderObject.toString().contains("carseatid"))
                                                                parkingStatusInfo.setCarseatId(orderObject.getString("carseatid"));
                                                            if (orderObject.has("parktime"))
                                                                parkingStatusInfo.setParkTime(orderObject.getString("parktime"));
                                                            if (orderObject.has("amtovertime"))
                                                                parkingStatusInfo.setAmtOverTime(orderObject.getString("amtovertime"));
                                                            if (orderObject.has("intime"))
                                                                parkingStatusInfo.setInTime(orderObject.getString("intime"));
                                                            if (orderObject.has("outtime"))
                                                                parkingStatusInfo.setOutTime(orderObject.getString("outtime"));
                                                            if (orderObject.has("overtime"))
                                                                parkingStatusInfo.setOverTime(orderObject.getString("overtime"));
                                                            if (orderObject.has("amtovertime"))
                                                                parkingStatusInfo.setAmtOverTime(orderObject.getString("amtovertime"));
                                                            if (orderObject.has("returnamt"))
                                                                parkingStatusInfo.setReturnAmt(orderObject.getString("returnamt"));
                                                            if (orderObject.has("outvalidtime"))
                                                                parkingStatusInfo.setOutValidTime(orderObject.getString("outvalidtime"));
                                                            if (orderObject.has("carno"))
                                                                parkingStatusInfo.setCarNo(orderObject.getString("carno"));
                                                            if (orderObject.has("amtmsg"))
                                                                parkingStatusInfo.setAmtmsg(orderObject.getString("amtmsg"));
                                                            if (orderObject.has("currentamt"))
                                                                parkingStatusInfo.setCurrentamt(orderObject.getInt("currentamt"));
                                                            if (orderObject.has("parkname"))
                                                                parkingStatusInfo.setParkName(orderObject.getString("parkname"));
                                                            if (orderObject.has("ifWithhold"))
                                                                parkingStatusInfo.setIfWithhold(orderObject.getInt("ifWithhold"));
                                                            if (orderObject.has("isAuth"))
                                                                parkingStatusInfo.setIsAuth(orderObject.getString("isAuth"));
                                                            if (orderObject.has("isSupportFindCar"))
                                                                parkingStatusInfo.setIsSupportFindCar(orderObject.getString("isSupportFindCar"));
                                                            if (orderObject.has("iflockcar"))
                                                                parkingStatusInfo.setIflockcar(orderObject.getString("iflockcar"));
                                                            // Both times are parsed with
                                                            // DEFAULT_DATE_NODOT_FORMAT. A ParseException from
                                                            // either one is taken by the outer catch, which ends
                                                            // this reply's update.
                                                            Date startTime = TimeUtils.stringFormatToDate(parkingStatusInfo.getInTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                                                            Date parseTime = TimeUtils.stringFormatToDate(parkingStatusInfo.getCurrentTime(), TimeUtils.DEFAULT_DATE_NODOT_FORMAT);
                                                            // Here the response time is the first argument and
                                                            // the entry time the second, the reverse of the
                                                            // order used in showChargeDetail.
                                                            parkingStatusInfo.setIntervalTimeStamp(TimeUtils.subtractDateForSecond(parseTime, startTime));
                                                            mInParkingList.add(parkingStatusInfo);
                                                        } else if (orderObject.getString("ordstatus").equals("04") || orderObject.getString("ordstatus").equals("08")) {
                                                            // mParkOweInfo is replaced for each owed order, so
                                                            // with several owed orders it holds the last one.
                                                            // That is enough because only a single owed order is
                                                            // paid directly.
                                                            oweParkOrderNum++;
                                                            mParkOweInfo = new ParkingStatusInfo();
                                                            mParkOweInfo.setOrderId(orderObject.getString("ordid"));
                                                            mParkOweInfo.setOrderType(StringUtils.isEquals(orderObject.getString("ordtype"), "10") ? ParkingOrderType.CURB_PARKING : ParkingOrderType.INDDOR_PARKING);
                                                            // carseatid, amtovertime and parktime are read
                                                            // without has() checks. If any of them is missing,
                                                            // JSONException is thrown and the catch ends the
                                                            // update.
                                                            mParkOweInfo.setCarseatId(orderObject.getString("carseatid"));
                                                            mParkOweInfo.setAmtOverTime(orderObject.getString("amtovertime"));
                                                            mParkOweInfo.setParkTime(orderObject.getString("parktime"));
                                                            if (orderObject.has("carno"))
                                                                mParkOweInfo.setCarNo(orderObject.getString("carno"));
                                                            if (orderObject.has("currentamt"))
                                                                mParkOweInfo.setCurrentamt(orderObject.getInt("currentamt"));
                                                        }
                                                    }

                                                    if (oweParkOrderNum > 0) {
                                                        mRlOweOrderCell.setVisibility(View.VISIBLE);
                                                        mTvOweOrderValue.setText("您有" + oweParkOrderNum + "笔欠费订单，记得去支付哦～");
                                                    } else {
                                                        mRlOweOrderCell.setVisibility(View.GONE);
                                                    }
                                                    // A new adapter and listener are set on every reply.
                                                    // The refresh callback lets a page ask for a new
                                                    // status read, which is skipped once the user is
                                                    // logged out.
                                                    mInParkingPagerAdapter = new InParkingAdapter(mInParkingList, mContext, getActivity());
                                                    mInParkingPagerAdapter.setRefreshDataInterface(new InParkingAdapter.RefreshDataInterface() {
                                                        @Override
                                                        public void refreshData() {
                                                            if (mContext.isLogin())
                                                                queryParkingStatus();
                                                        }
                                                    });
                                                    //停车状态
                                                    mViewPageParkingStatus.setAdapter(mInParkingPagerAdapter);
                                                    mViewPageParkingStatus.setOnPageChangeListener(new InParkingViewOnPageChangeListener());
                                                    mInParkingPagerAdapter.notifyDataSetChanged();
                                                    // itemCount is set here, before any rotation tick
                                                    // uses it to wrap the page index.
                                                    itemCount = mInParkingList.size();
                                                    // The section is shown first and hidden again just
                                                    // below when the list is empty. setImageResources(0)
                                                    // redraws the dots with the first one selected.
                                                    mRlParkingStatus.setVisibility(View.VISIBLE);
                                                    mViewPageParkingStatus.setVisibility(View.VISIBLE);
                                                    setImageResources(0);
                                                    if (mInParkingList.size() <= 0) {
                                                        mRlParkingStatus.setVisibility(View.GONE);
                                                        mViewPageParkingStatus.setVisibility(View.GONE);
                                                        stopRefreshParkingDataTimer();
                                                    } else {
                                                        // The refresh timer sends its first tick at once, so
                                                        // the first non-empty reply triggers one more status
                                                        // read right away and then one every 300,000 ms.
                                                        // Later replies find the timer already running and
                                                        // leave it alone.
                                                        startRefreshParkingDataTimer();
                                                    }
                                                    // Rotation starts only for two or more pages. The
                                                    // index goes to 0 even when the timer was already
                                                    // running, so the next tick shows page 0.
                                                    if (mInParkingList.size() >= 2) {
                                                        startTimer();
                                                        mInParkingCurrentPosition = 0;
                                                        mLlParkingDot.setVisibility(View.VISIBLE);
                                                    } else if (mInParkingList.size() < 2) {
                                                        stopTimer();
                                                        mLlParkingDot.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    mRlParkingStatus.setVisibility(View.GONE);
                                                    mRlOweOrderCell.setVisibility(View.GONE);
                                                    stopRefreshParkingDataTimer();
                                                    stopTimer();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询进行中充电费用
    private void queryChargeStatus() {
        // Reads the user's charging orders and keeps only the first one, with the reply's respTime
        // as its current time and its starttime as its start. showChargeDetail then shows or hides
        // the cell. Failures and unsuccessful replies leave the cell as it was.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "nctc.v1.1.2");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            jsonObject.put("ordstatus", "3,4");
            jsonObject.put("currentPage", "1");
            jsonObject.put("pageSize", "100");
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_CHARGE_STATUS, jsonObject.toString(), new CommonHttpCallback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            } else {
                                final String responseData = response.body().string();
                                if (!StringUtils.isEmpty(responseData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Cleared before parsing. If parsing throws after
                                                // this point, the list stays empty but
                                                // showChargeDetail is not called, so the cell keeps
                                                // its last state and its clock keeps running.
                                                mInChargeList.clear();
                                                JSONObject responseObject = new JSONObject(responseData);
                                                String responseDataStr = responseObject.getString("data");
                                                JSONObject dataObject = new JSONObject(responseDataStr);
                                                String parkStatusDataStr = dataObject.getString("ordlist");
                                                String respTime = "";
                                                if (dataObject.toString().contains("respTime"))
                                                    respTime = dataObject.getString("respTime");
                                                // ordlist is parsed directly as an array here, with
                                                // no "null" text check as in queryParkingStatus. A
                                                // "null" ordlist therefore throws and is caught,
                                                // leaving the cell unchanged.
                                                JSONArray responseDataArray = new JSONArray(parkStatusDataStr);
                                                ParkingStatusInfo parkingStatusInfo = new ParkingStatusInfo();
                                                // Only the first order is used. An empty ordlist
                                                // means charging has ended: showChargeDetail hides
                                                // the cell and stops its clock.
                                                if (responseDataArray.length() == 0) {
                                                    showChargeDetail();
                                                    return;
                                                }
                                                // Only index 0 is read. A reply listing three
                                                // charging orders still shows the first order only.
                                                JSONObject orderObject = responseDataArray.getJSONObject(0);
                                                parkingStatusInfo.setOrderId(orderObject.getString("ordid"));
                                                parkingStatusInfo.setCurrentTime(respTime);
                                                if (orderObject.has("starttime"))
                                                    parkingStatusInfo.setInTime(orderObject.getString("starttime"));
                                                mInChargeList.add(parkingStatusInfo);
                                                showChargeDetail();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询欠费订单支付流水号并跳转支付
    private void queryParkpayssn() {
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("token", mContext.getToken());
            requestJsonObject.put("appVersion", "nctc.v1.1.2");
            requestJsonObject.put("clientId", mContext.getClientId());
            requestJsonObject.put("deviceType", "1");
            // mParkOweInfo must already be set, which holds whenever oweParkOrderNum is 1, the
            // only case in which onClick calls this method.
            requestJsonObject.put("orderId", mParkOweInfo.getOrderId());
            String payreqtype = "";
            // CURB_PARKING orders send payreqtype "02", and every other order type sends "13".
            if (mParkOweInfo.getOrderType() == ParkingOrderType.CURB_PARKING) {
                payreqtype = "02";
            } else {
                payreqtype = "13";
            }
            requestJsonObject.put("payreqtype", payreqtype);
            requestJsonObject.put("carSeatNo", mParkOweInfo.getCarNo());
            requestJsonObject.put("parktime", mParkOweInfo.getParkTime());
            // amt is the owed order's currentamt, an int read from the status reply.
            requestJsonObject.put("amt", mParkOweInfo.getCurrentamt());
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_PARKING_VOUCHER, requestJsonObject.toString(), new CommonHttpCallback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            } else {
                                final String responseData = response.body().string();
                                if (!StringUtils.isEmpty(responseData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject responseObject = new JSONObject(responseData);
                                                String responseDataStr = responseObject.getString("data");
                                                // An empty data string means no serial came back,
                                                // and no payment page opens.
                                                if (!StringUtils.isEmpty(responseDataStr)) {
                                                    JSONObject dataObject = new JSONObject(responseDataStr);
                                                    String parkpayssn = dataObject.getString("parkpayssn");
                                                    // The web page receives only the order id and the
                                                    // new serial as its JSON parameter.
                                                    JSONObject requestJsonObject = new JSONObject();
                                                    requestJsonObject.put("orderId", mParkOweInfo.getOrderId());
                                                    requestJsonObject.put("parkpayssn", parkpayssn);
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), WebViewActivity.class);
                                                    intent.putExtra("WEBVIEW_URL_INTENT", Constants.PARK_SMARTPAY_PAY_WAY);
                                                    intent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                                                    intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                                                    intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    getActivity().startActivity(intent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询最新的版本信息
    private void queryVersionInfo() {
        // Asks for the latest version with a GET whose parameters travel as headers. It shows the
        // update dialog whenever the reply parses; this method compares no version numbers. When
        // the request fails or the reply cannot be parsed, a logged-in user goes straight on to
        // the notice query, so the startup chain continues.
        try {
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("appId", "JSTCAPP");
            headMap.put("version", "1.1.2");
            headMap.put("osType", "1");
            headMap.put("appVersion", "nctc.v1.1.2");
            headMap.put("clientId", mContext.getClientId());
            headMap.put("deviceType", "1");
            headMap.put("terminalType", "M");
            HttpUtils.sendGetRequest(Constants.QUERY_VERSION_INFO, headMap, new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContext.isLogin())
                                        querySystemNoticeMsg();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            } else {
                                final String responseData = response.body().string();
                                // An empty body ends the startup chain here: no dialog opens and
                                // no notice query runs.
                                if (!StringUtils.isEmpty(responseData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                VersionInfo versionInfo = new VersionInfo();
                                                JSONObject responseObject = new JSONObject(responseData);
                                                String responseDataStr = responseObject.getString("data");
                                                JSONObject dataObject = new JSONObject(responseDataStr);
                                                versionInfo.setAppId(dataObject.getString("appId"));
                                                versionInfo.setAppLatestVersion(dataObject.getString("appLatestVersion"));
                                                versionInfo.setDownLoadUrl(dataObject.getString("downLoadUrl"));
                                                // An isMandatory value of "1" marks a forced update,
                                                // and the dialog is then built without its close
                                                // control.
                                                versionInfo.setIsMandatory(dataObject.getString("isMandatory").equals("1") ? true : false);
                                                versionInfo.setVersionDesc(dataObject.getString("versionDesc"));
                                                showNewVersionDialog(versionInfo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (mContext.isLogin())
                                                    querySystemNoticeMsg();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户隐私协议
    private void showUserPrivacyPolicyDialog() {
        // Blocking first-run dialog: the user must accept it or the app closes. Accepting starts
        // the version check and stores the flag that initData reads through
        // isWhetherShowAppPrivacyPolicy.
        AlertDialog appPrivacyPolicyDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_app_privacy_policy, null);
        appPrivacyPolicyDialog.setCancelable(false);

        Button btnNegative = view.findViewById(R.id.btn_negative);
        Button btnPositive = view.findViewById(R.id.btn_positive);
        TextView tvDesc = view.findViewById(R.id.dialog_desc);
        SpannableString spanString = new SpannableString(getResources().getString(R.string.privacy_policy));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.AGREEMENT_PAGE);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            }
        };
        // The spans cover character offsets 92–97 and 99–104 of R.string.privacy_policy, so they
        // must be kept in step with that text. setSpan throws IndexOutOfBoundsException if the
        // string is shorter than 104 characters.
        spanString.setSpan(clickableSpan, 92, 97, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickableProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.PRIVACY_PROTOCOL_PAGE);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            }
        };
        spanString.setSpan(clickableProtocolSpan, 99, 104, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The colour spans use the same two ranges as the clickable spans, so the links are the
        // only coloured parts.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_3296FA)), 92, 97, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_3296FA)), 99, 104, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvDesc.setText(spanString);
        // LinkMovementMethod is what makes the ClickableSpans react to taps. Without it the text
        // would only show the colour.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining finishes the activity and ends the process with System.exit(0).
                getActivity().finish();
                System.exit(0);
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting dismisses the dialog, starts the version check and then stores
                // acceptance on the application object.
                appPrivacyPolicyDialog.dismiss();
                queryVersionInfo();
                mContext.setWhetherShowAppPrivacyPolicy(true);
            }
        });
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown. A view set earlier would be replaced.
        appPrivacyPolicyDialog.show();
        appPrivacyPolicyDialog.setContentView(view);
    }

    // 提示添加车辆信息
    private void showAddCarHintDialog() {
        // queryIsAddCar shows this dialog when the user has no car, and it appears once per
        // application object. The positive button opens the car page and closes the dialog; the
        // negative button only closes it.
        final AlertDialog addCarHintDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_add_car_hint, null);
        addCarHintDialog.setCancelable(false);

        Button btnNegative = view.findViewById(R.id.btn_negative);
        Button btnPositive = view.findViewById(R.id.btn_positive);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCarHintDialog.dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.USER_MY_CAR);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
                addCarHintDialog.dismiss();
            }
        });
        // Uses the same show-then-setContentView order as the privacy dialog, for the same reason.
        addCarHintDialog.show();
        addCarHintDialog.setContentView(view);
    }

    // 显示新版本信息Dialog
    private void showNewVersionDialog(final VersionInfo versionInfo) {
        // Builds the update dialog from versionInfo. It is not cancelable, so only its own
        // controls can close it.
        mUpdateDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_version_update, null);
        mUpdateDialog.setCancelable(false);

        RelativeLayout rlVersionClose = view.findViewById(R.id.rl_version_close);
        LinearLayout llVersionDesc = view.findViewById(R.id.rl_version_desc);
        TextView tvVersionNum = view.findViewById(R.id.tv_version_num);
        TextView tvOrdinaryUpdate = view.findViewById(R.id.tv_ordinary_update);

        tvVersionNum.setText("发现新版本" + versionInfo.getAppLatestVersion());
        // The description is split at each "。" into one TextView per sentence. "A。B。" gives "A"
        // and "B", because String.split drops trailing empty strings.
        String[] versionDesc = versionInfo.getVersionDesc().split("。");
        for (int i = 0; i < versionDesc.length; i++) {
            TextView mTv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTv.setLayoutParams(lp);
            // setLineSpacing(1.2f, 1.2f) adds 1.2 px to each line and multiplies the line height
            // by 1.2.
            mTv.setLineSpacing(1.2f, 1.2f);
            mTv.setTextColor(mContext.getResources().getColor(R.color.cl_333333));
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTv.setText(versionDesc[i]);
            // addView at index i puts the sentences in order, ahead of any children the layout
            // already holds.
            llVersionDesc.addView(mTv, i, lp);
        }

        // Hiding the close control on a non-cancelable dialog leaves the update button as its only
        // control.
        if (versionInfo.getIsMandatory()) {
            rlVersionClose.setVisibility(View.GONE);
        } else {
            rlVersionClose.setVisibility(View.VISIBLE);
        }

        tvOrdinaryUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update button only opens the download link. The dialog stays open, which
                // keeps a mandatory update in front of the user.
                downLoadNewVersion(versionInfo.getDownLoadUrl());
            }
        });

        rlVersionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUpdateDialog.dismiss();
                // Closing an optional update continues the chain to the notice query, but only for
                // a logged-in user.
                if (mContext.isLogin())
                    querySystemNoticeMsg();
            }
        });

        mUpdateDialog.show();
        mUpdateDialog.setContentView(view);
    }

    // 显示app系统通知信息Dialog
    private void showAppSystemNoticeDialog(String noticeDesc) {
        // Shows a non-cancelable notice. Its OK button continues the startup chain to the add-car
        // check unless that hint was already shown.
        final AlertDialog systemNoticeDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_system_notice, null);
        systemNoticeDialog.setCancelable(false);

        LinearLayout llNoticeDesc = view.findViewById(R.id.ll_notice_desc);
        TextView tvBtnOk = view.findViewById(R.id.tv_btn_ok);

        // The notice is HTML-like text: "&nbsp" is removed and each "<br/>" starts a new line. For
        // example, "A<br/>B" gives two TextViews.
        String[] noticeLines = noticeDesc.replaceAll("&nbsp", "").split("<br/>");
        for (int i = 0; i < noticeLines.length; i++) {
            TextView mTv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTv.setLayoutParams(lp);
            mTv.setLineSpacing(1.2f, 1.2f);
            mTv.setTextColor(mContext.getResources().getColor(R.color.cl_333333));
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTv.setText(noticeLines[i]);
            llNoticeDesc.addView(mTv, i, lp);
        }

        tvBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemNoticeDialog.dismiss();
                // hadShowCarDialog lives on the application object, so once the hint has appeared,
                // later chains in the same process skip the car query.
                if (!mContext.hadShowCarDialog)
                    queryIsAddCar();
            }
        });

        systemNoticeDialog.show();
        systemNoticeDialog.setContentView(view);
    }

    private void downLoadNewVersion(String downLoadUrl) {
        // Hands the URL to whatever app handles ACTION_VIEW for it. If no app does, startActivity
        // throws ActivityNotFoundException into the click listener that called this method.
        Uri uri = Uri.parse(downLoadUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    // 查询系统公告消息
    private void querySystemNoticeMsg() {
        // Fetches the system notice for this client. Code "200" shows the notice, and its OK
        // button continues the chain. Any other outcome (request failure, another code or a parse
        // error) moves straight to queryIsAddCar unless the hint was already shown. Only an empty
        // body ends the chain here.
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("clientId", mContext.getClientId());
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_SYSTEM_NOTICE, requestJsonObject.toString(), new CommonHttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mContext.hadShowCarDialog)
                                queryIsAddCar();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        final String responseData = response.body().string();
                        if (!StringUtils.isEmpty(responseData)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject responseObject = new JSONObject(responseData);
                                        if (responseObject.getString("code").equals("200")) {
                                            String responseDataStr = responseObject.getString("data");
                                            JSONObject dataObject = new JSONObject(responseDataStr);
                                            String msgContent = dataObject.getString("content");
                                            showAppSystemNoticeDialog(msgContent);
                                        } else {
                                            if (!mContext.hadShowCarDialog)
                                                queryIsAddCar();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (!mContext.hadShowCarDialog)
                                            queryIsAddCar();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询用户是否添加车辆
    private void queryIsAddCar() {
        // Asks for the user's car list with only the session header. An empty carList shows the
        // add-car hint and sets hadShowCarDialog so that later chains skip this step. Request
        // failures do nothing.
        try {
            JSONObject requestJsonObject = new JSONObject();
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headMap, Constants.QUERY_IS_ADD_CAR, requestJsonObject.toString(), new CommonHttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    } else {
                        final String responseData = response.body().string();
                        if (!StringUtils.isEmpty(responseData)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject responseObject = new JSONObject(responseData);
                                        String responseDataStr = responseObject.getString("data");
                                        JSONObject dataObject = new JSONObject(responseDataStr);
                                        // carList is parsed as an array. A missing key or a "null"
                                        // value throws, and the catch shows no dialog.
                                        JSONArray responseDataArray = new JSONArray(dataObject.getString("carList"));
                                        if (responseDataArray.length() <= 0) {
                                            showAddCarHintDialog();
                                            mContext.hadShowCarDialog = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询banner数据
    private void queryAdData() {
        // Fetches type "1" banners, sets GlobalApplication.isOpenMall from haveMall, rebuilds
        // mBannerAdInfoList and redraws the banner area. initAd runs after parsing whether or not
        // parsing threw, so a bad reply still ends with at least the default banner.
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("type", "1");
            HttpUtils.sendHttpRequest(Constants.QUERY_BANNER_DATA_URL, requestJsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On request failure the list is left as it stands, which
                                    // after initData already holds the default entry, and the
                                    // banner area is redrawn from it.
                                    initAd();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            } else {
                                final String responseData = response.body().string();
                                if (!StringUtils.isEmpty(responseData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mBannerAdInfoList.clear();
                                                JSONObject responseObject = new JSONObject(responseData);
                                                String responseDataStr = responseObject.getString("data");
                                                JSONObject dataObject = new JSONObject(responseDataStr);
                                                // isOpenMall is a static flag set to true only for
                                                // "00". It is set before the ad list is parsed, so
                                                // it changes even when a later field is missing.
                                                GlobalApplication.isOpenMall = StringUtils.isEquals(dataObject.getString("haveMall"), "00");
                                                JSONArray responseDataArray = new JSONArray(dataObject.getString("advertList"));
                                                // Each banner needs picUrl, name, id, skipName, type
                                                // and shopId. One missing key throws, and the
                                                // banners parsed so far are kept.
                                                for (int i = 0; i < responseDataArray.length(); i++) {
                                                    BannerAdInfo bannerAdInfo = new BannerAdInfo();
                                                    JSONObject advertObject = responseDataArray.getJSONObject(i);
                                                    bannerAdInfo.setBannerImageUrl(advertObject.getString("picUrl"));
                                                    bannerAdInfo.setBannerName(advertObject.getString("name"));
                                                    bannerAdInfo.setId(advertObject.getString("id"));
                                                    bannerAdInfo.setSkipName(advertObject.getString("skipName"));
                                                    bannerAdInfo.setJumpType(advertObject.getString("type"));
                                                    bannerAdInfo.setShopId(advertObject.getString("shopId"));
                                                    mBannerAdInfoList.add(bannerAdInfo);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            initAd();
                                        }
                                    });
                                }
                            }
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case sets flags and a target, and the shared tail below decides what opens. Cases
        // that raise loginCount need a login: a logged-out user is sent to the login page, with
        // the same parameters, instead of the target. Any exception inside is printed, and the tap
        // then does nothing more.
        super.onClick(view);
        try {
            boolean isStartWebviewActivity = false;
            String startWebviewUrl = "";
            JSONObject requestJsonObject = new JSONObject();
            int loginCount = 0;
            // isHasNativeTitle stays true in every case, and the charge case sets
            // isInternalH5Webview to true again, so only the URL and the parameters vary between
            // cases.
            boolean isHasNativeTitle = true;
            boolean isInternalH5Webview = true;
            switch (view.getId()) {
                case R.id.tv_more_news:
                    isStartWebviewActivity = true;
                    startWebviewUrl = Constants.MAIN_NEWS_LIST;
                    break;
                case R.id.rl_item_car_pay:  //车主缴费
                    isStartWebviewActivity = true;
                    loginCount += 1;
                    startWebviewUrl = Constants.MAIN_CAR_PAY;
                    break;
                case R.id.rl_item_road_parking: //路边停车
                    isStartWebviewActivity = true;
                    loginCount += 1;
                    startWebviewUrl = Constants.MAIN_ROAD_PARKING;
                    break;
                case R.id.rl_item_scan: //扫码
                    // Scanning opens CaptureActivity directly, with no login check.
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_item_room_parking: //寻找车位
                    isStartWebviewActivity = true;
                    loginCount += 1;
                    startWebviewUrl = Constants.MAIN_ROOM_PARKING;
                    break;
                case R.id.tv_main_item_reservation: //车位预定
                    isStartWebviewActivity = true;
                    loginCount += 1;
                    startWebviewUrl = Constants.MAIN_PARKING_RESERVATION;
                    break;
                case R.id.tv_main_item_month_card: //月卡收费
                    loginCount += 1;
                    startWebviewUrl = Constants.USER_MONTH_CARD;
                    isStartWebviewActivity = true;
                    break;
                case R.id.tv_main_item_move_car: //移车服务
                    loginCount += 1;
                    startWebviewUrl = Constants.CAR_SERVICE_MOVING_CAR;
                    isStartWebviewActivity = true;
                    break;
                case R.id.tv_main_item_parking_share: //运营项目（租车）
                    loginCount += 1;
                    startWebviewUrl = Constants.MAIN_RENT_CAR;
                    isStartWebviewActivity = true;
                    break;
                case R.id.rl_near_other_parking: //查看更多
                    // The two EventBus posts differ only in their flag: "查看更多" posts false, and
                    // the count label posts true, and only when at least one park was found.
                    EventBus.getDefault().post(new ShowSurrounFragmentEvent(false));
                    break;
                case R.id.tv_near_parking_num: //查看附近xx个车场
                    if (mParkingList.size() > 0) {
                        EventBus.getDefault().post(new ShowSurrounFragmentEvent(true));
                    }
                    break;
                case R.id.rl_near_parking_item: //查看停车场详情
                    startDetailActivity();
                    break;
                case R.id.rl_charge_status:
                    isStartWebviewActivity = true;
                    // The charge cell is visible only while mInChargeList has an entry, so index 0
                    // is there whenever it can be tapped. This case needs no login.
                    requestJsonObject.put("orderId", mInChargeList.get(0).getOrderId());
                    isInternalH5Webview = true;
                    startWebviewUrl = Constants.SCAN_CHARGE_STATE;
                    break;
                case R.id.imgview_single_ad_view:
                    // The static ad view is shown only for a single banner, and this check keeps
                    // taps from opening anything otherwise.
                    if (mBannerAdInfoList.size() == 1)
                        startAdActivity(mBannerAdInfoList.get(0));
                    break;
                case R.id.imgview_parking_navigation:
                    showNavigationSheetDialog(mParkingList.get(0).getParkLatitude(), mParkingList.get(0).getParkLongtitude(), mParkingList.get(0).getParkAddre());
                    break;
                case R.id.rl_owe_order_cell:
                    // One owed order is paid directly through queryParkpayssn, with no login check
                    // here. Two or more open the parking-record page with filter "04", which needs
                    // a login.
                    if (oweParkOrderNum == 1) {
                        queryParkpayssn();
                    } else if (oweParkOrderNum > 1) {
                        loginCount += 1;
                        isStartWebviewActivity = true;
                        requestJsonObject.put("filter", "04");
                        startWebviewUrl = Constants.USER_PARK_RECORD;
                    }
                    break;
                default:
                    break;
            }
            // For example, tapping the month card while logged out sends an empty {} parameter to
            // the login page. Tapping the owed cell with 3 orders while logged out sends
            // {"filter":"04"}.
            if (loginCount > 0 && !mContext.isLogin()) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            } else if (isStartWebviewActivity && !StringUtils.isEmpty(startWebviewUrl)) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", startWebviewUrl);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestJsonObject.toString());
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isInternalH5Webview);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //优惠券弹窗
    private AlertDialog mCouponDialog;

    // 显示注册送券Dialog
    private void showSendCouponDialog(final VersionInfo versionInfo) {
        mCouponDialog = new AlertDialog.Builder(getActivity()).create();
        List<RegisterSendCouponInfo> mCouponList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            mCouponList.get(i);
        }
        View view = View.inflate(getActivity(), R.layout.dialog_send_coupon, null);
        mCouponDialog.setCancelable(false);

        RelativeLayout rlCouponClose = view.findViewById(R.id.rl_coupon_close);
        RelativeLayout rlCouponLook = view.findViewById(R.id.rl_coupon_look);
        ListView lvCouponList = view.findViewById(R.id.lv_coupon_list);

        rlCouponLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rlCouponClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCouponDialog.dismiss();
            }
        });

        mCouponDialog.show();
        mCouponDialog.setContentView(view);
    }

    /**
     * Opens the detail page for entry 0 of mParkingList, which must hold at least one park.
     * parkelecid and range go both into the URL query as parkCode and distance and into the JSON
     * parameter as parkId and distance.
     */
    private void startDetailActivity() {
        JSONObject requestParamObject = new JSONObject();
        Intent webViewIntent = new Intent();
        try {
            String parkelecid = mParkingList.get(0).getParkElecId();
            String range = mParkingList.get(0).getRange();
            requestParamObject.put("parkId", parkelecid);
            requestParamObject.put("distance", range);
            // With an id of A1 and a range of 500, the URL ends in "?parkCode=A1&distance=500".
            // Neither value is URL-encoded here.
            String webviewUrl = Constants.PARK_PARK_INFO + "?parkCode=" + parkelecid + "&distance=" + range;
            webViewIntent.setClass(getActivity(), WebViewActivity.class);
            webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
            webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
            webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
            webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webViewIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*弹出导航*/
    void showNavigationSheetDialog(Double endLat, Double endLng, String endAddr) {
        // Prepares a navigation popup from the stored current location to the given end point. The
        // click listener builds two pairs of points: raw ones for the first map app, and ones
        // passed through MapDecryptUtil.bd_decrypt for the second. Before jumping it checks with
        // checkApkExist that the target package is installed, and it shows a toast when it is not.
        navPop = new NavigationPopupWindow(getActivity());
        endBean = new LatLonPointBean(endLat, endLng);
        // The start point and its address are read from the application object, where
        // MyLocationListener stores each fix.
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = endAddr;
        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                TipBean startBaidu = new TipBean(startAdress, startBean);
                TipBean endBaidu = new TipBean(endAdress, endBean);
                // The converted pair is built on every click, including cancel, because the
                // listener creates all four points before its switch.
                TipBean startGaode = new TipBean(startAdress, MapDecryptUtil.bd_decrypt(startBean));
                TipBean endGaode = new TipBean(endAdress, MapDecryptUtil.bd_decrypt(endBean));
                switch (v.getId()) {
                    case R.id.tv_cancel: {
                        navPop.dismiss();
                        break;
                    }
                    case R.id.tv_open_baidu_navigation: {
                        if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
                            MapDecryptUtil.jumpToBaiduMap(mContext, startBaidu, endBaidu, "driving");
                        }else {
                            com.galsatix.nctc.util.T.showLong(mContext, "您未安装百度地图哦～");
                        }
                        break;
                    }
                    case R.id.tv_open_gaode_navigation: {
                        if (MapDecryptUtil.checkApkExist(mContext,"com.autonavi.minimap")) {
                            MapDecryptUtil.jumpToGaodeMap(mContext, startGaode, endGaode, 0);
                        }else {
                            com.galsatix.nctc.util.T.showLong(mContext, "您未安装高德地图哦～");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    //调用百度导航
    private void turnUpBaiduNavigation(double longtitude, double Latitude, String addre) {
        // Opens navigation through the SDK's BaiduMapNavigation from the stored location to the
        // given point. The parameters are longitude first, then latitude, unlike
        // showNavigationSheetDialog, and the end LatLng swaps them back. Exceptions from the
        // launch are printed and go no further.
        if (!MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
            com.galsatix.nctc.util.T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
        } else {
            NaviParaOption paraOption = new NaviParaOption();
            paraOption.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));
            paraOption.startName(mContext.getLocationAddress());
            paraOption.endPoint(new LatLng(Latitude, longtitude));
            paraOption.endName(addre);
            try {
                BaiduMapNavigation.openBaiduMapNavi(paraOption, mContext);
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches parks within the range "3000" of the given point, with sort "00", keeps the first
     * three for the near-park list and writes the total count into the label. Every failure path
     * clears the list and shows the no-data view.
     */
    private void queryParkingInfoList(double latitude, double longtitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", mContext.getToken());
            jsonObject.put("appVersion", "nctc.v1.1.2");
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("deviceType", "1");
            // gps is sent longitude first: latitude 28.68 and longitude 115.89 go as
            // "115.89,28.68". Replies use the same order and are read back at indexes 0 and 1
            // below.
            jsonObject.put("gps", longtitude + "," + latitude);
            jsonObject.put("range", "3000");
            jsonObject.put("type", "");
            jsonObject.put("sort", "00");
            HttpUtils.sendHttpRequest(Constants.QUERY_PARKING_LIST, jsonObject.toString(), new CommonHttpCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mParkingList.clear();
                                    mRlMapItemNoData.setVisibility(View.VISIBLE);
                                    mNearParkingAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            if (!response.isSuccessful()) {
                                // An unsuccessful reply clears the list on the UI thread before
                                // the IOException is thrown, so the view is not left showing old
                                // parks.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mParkingList.clear();
                                        mRlMapItemNoData.setVisibility(View.VISIBLE);
                                        mNearParkingAdapter.notifyDataSetChanged();
                                    }
                                });
                                throw new IOException("Unexpected code " + response);
                            } else {
                                final String responseData = response.body().string();
                                if (!StringUtils.isEmpty(responseData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mParkingList.clear();
                                                JSONObject responseObject = new JSONObject(responseData);
                                                // Only a code of "200" is parsed. Any other code
                                                // leaves the list empty and shows the no-data view.
                                                if (StringUtils.isEquals(responseObject.getString("code"), "200")) {
                                                    String responseDataStr = responseObject.getString("data");
                                                    JSONObject returnDataJsonObject = new JSONObject(responseDataStr);
                                                    String parkDataLists = returnDataJsonObject.getString("parklist");
                                                    JSONArray responseDataArray = new JSONArray(parkDataLists);
                                                    if (responseDataArray != null && responseDataArray.length() > 0) {
                                                        mRlMapItemNoData.setVisibility(View.GONE);
                                                        // Only three parks are kept, but the label counts
                                                        // the whole array. A reply with 7 parks keeps 3 in
                                                        // the list and shows "查看附近7个车场".
                                                        for (int i = 0; i < responseDataArray.length() && i < 3; i++) {
                                                            ParkingNewInfo parkingNewInfo = new ParkingNewInfo();
                                                            JSONObject parkObject = responseDataArray.getJSONObject(i);
                                                            parkingNewInfo.setParkElecId(parkObject.getString("parkelecid"));
                                                            parkingNewInfo.setType(parkObject.getString("type"));
                                                            parkingNewInfo.setParkName(parkObject.getString("name"));
                                                            parkingNewInfo.setParkAddre(parkObject.getString("adr"));
                                                            // A gps value with no comma makes index 1 throw. The
                                                            // catch then clears the list and shows the no-data
                                                            // view.
                                                            parkingNewInfo.setParkLongtitude(Double.valueOf(parkObject.getString("gps").split(",")[0]));
                                                            parkingNewInfo.setParkLatitude(Double.valueOf(parkObject.getString("gps").split(",")[1]));
                                                            parkingNewInfo.setRange(parkObject.getString("range"));
                                                            parkingNewInfo.setCarseatSum(parkObject.getString("carseatsum"));
                                                            parkingNewInfo.setCarseatLeft(parkObject.getString("carseatleft"));
                                                            // ifsupporthold and ifparse become true only for
                                                            // exactly "1". Any other text, including "0" or "",
                                                            // gives false.
                                                            parkingNewInfo.setIsSupportHold(parkObject.getString("ifsupporthold").equals("1") ? true : false);
                                                            parkingNewInfo.setIsParse(parkObject.getString("ifparse").equals("1") ? true : false);
                                                            parkingNewInfo.setFareRuleId(parkObject.getString("fareruleid"));
                                                            parkingNewInfo.setFareRuleDesc(parkObject.getString("fareruledesc"));
                                                            parkingNewInfo.setChargeShow(parkObject.getString("chargeshow"));
                                                            parkingNewInfo.setIsRecommend(parkObject.getString("isRecommend"));
                                                            parkingNewInfo.setIfelec(parkObject.getString("ifelec"));
                                                            mParkingList.add(parkingNewInfo);
                                                        }
                                                        if (ListUtils.isEmpty(mParkingList)) {
                                                            mTvNearParkingNum.setText("查看附近0个车场");
                                                        } else {
                                                            mTvNearParkingNum.setText("查看附近" + responseDataArray.length() + "个车场");
                                                        }
                                                    } else {
                                                        // An empty parklist shows the no-data view. The
                                                        // count label keeps its previous text.
                                                        mRlMapItemNoData.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    mRlMapItemNoData.setVisibility(View.VISIBLE);
                                                }
                                                mListNearParkingView.setAdapter(mNearParkingAdapter);
                                                mNearParkingAdapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mParkingList.clear();
                                                        mRlMapItemNoData.setVisibility(View.VISIBLE);
                                                        mNearParkingAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the register in initView. Without it, EventBus would keep calling
        // onEventMainThread on the destroyed fragment.
        EventBus.getDefault().unregister(this);
        // The timers are stopped here; otherwise they would keep posting to the handler after the
        // fragment is gone.
        stopTimer();
        stopRefreshParkingDataTimer();
        stopChargeTimer();
        // Location updates and the geocoder end with the fragment.
        mLocationClient.stop();
        mSearch.destroy();
    }

    /**
     * Redraws the banner area from mBannerAdInfoList. More than one entry uses the cycling view,
     * and exactly one uses the static image. An empty list first gets a default entry holding only
     * R.drawable.ic_default_banner, so one of the two branches runs on every call.
     */
    private void initAd() {
        L.i(getClass(), "更新图片信息！===========");
        if (ListUtils.isEmpty(mBannerAdInfoList)) {
            BannerAdInfo pic1 = new BannerAdInfo();
            pic1.setResourceId(R.drawable.ic_default_banner);
            mBannerAdInfoList.add(pic1);
        }
        mAdView.setImageResources(mBannerAdInfoList, mAdCycleViewListener);
        // The start item is the list size times 100, for example 300 for three ads: a multiple of
        // the size, placed far from 0.
        mAdView.setCurrentItem(mBannerAdInfoList.size() * 100);
        if (mBannerAdInfoList.size() > 1) {
            mAdView.setVisibility(View.VISIBLE);
            mImgviewSingleAdView.setVisibility(View.GONE);
        } else if (mBannerAdInfoList.size() == 1) {
            mAdView.setVisibility(View.GONE);
            mImgviewSingleAdView.setVisibility(View.VISIBLE);
            loadSingleAdView(mBannerAdInfoList.get(0));
        }
    }

    /**
     * An entry without an image URL, such as initAd's default, shows its resource id. Otherwise a
     * file named after the banner name, relative to the empty savePath, is tried first and decoded
     * with mOptions only if the name ends in .jpg, .png or .jpeg. With no such file, the URL goes
     * to loadImageForSingleWithCache, which both remaining branches call identically.
     */
    private void loadSingleAdView(BannerAdInfo bannerAdInfo) {
        if (StringUtils.isEmpty(bannerAdInfo.getBannerImageUrl())) {
            mImgviewSingleAdView.setImageResource(bannerAdInfo.getResourceId());
        } else {
            String savePath = "";
            String path = savePath + bannerAdInfo.getBannerName();
            File file = new File(path);
            FileInputStream fis = null;
            // An existing file whose name has another ending leaves the view unchanged: no decode
            // and no network load.
            if (file.exists()) {
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    try {
                        fis = new FileInputStream(path);
                        Bitmap btp = BitmapFactory.decodeStream(fis, null, mOptions);
                        mImgviewSingleAdView.setImageBitmap(btp);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                // The stream is closed in finally, so the file is released after a
                                // successful decode or a failed one.
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (GeneralUtil.isHttpUrl(bannerAdInfo.getBannerImageUrl())) {
                // ic_menu_banner_1 is passed as both the placeholder and the error image, so a
                // failed load shows the same drawable as a pending one.
                mHttpPostRequestCommon.loadImageForSingleWithCache(mImgviewSingleAdView, bannerAdInfo.getBannerImageUrl(), R.drawable.ic_menu_banner_1, R.drawable.ic_menu_banner_1, savePath, bannerAdInfo.getBannerImageUrl());
            } else {
                mHttpPostRequestCommon.loadImageForSingleWithCache(mImgviewSingleAdView, bannerAdInfo.getBannerImageUrl(), R.drawable.ic_menu_banner_1, R.drawable.ic_menu_banner_1, savePath, bannerAdInfo.getBannerImageUrl());
            }
        }
    }

    //点击图片跳转到对应的位置
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerAdInfo bannerAdInfo, int position, View imageView) {
            // The entry is looked up again by position in mBannerAdInfoList rather than taken from
            // the passed bannerAdInfo, so position must lie inside the list.
            startAdActivity(mBannerAdInfoList.get(position));
        }
    };

    /**
     * Maps the banner's jump type to a WebViewActivity target. "1" opens
     * MALL_HOMEPAGE_CHANNEL_DETAIL with goodsId, "2" MALL_HOMEPAGE_CHANNEL_MORE with the channel
     * name and id, "3" PARK_SHOP_INFO with shopId, and "4" MAIN_MALL_SHOP_CHANNEL with a search
     * value, channel id and shop id. All four are marked internal. "5" opens skipName itself as
     * the URL, not marked internal, and any other type opens nothing.
     */
    private void startAdActivity(BannerAdInfo bannerAdInfo) {
        try {
            JSONObject requestParamObject = new JSONObject();
            String webviewUrl = "";
            boolean isWebViewJump = false;
            boolean isHasNativeTitle = true;
            boolean isIntenalH5Webview = false;
            // The jump type must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (bannerAdInfo.getJumpType()) {
                case "1":
                    requestParamObject.put("goodsId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL;
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    break;
                case "2":
                    requestParamObject.put("channelName", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_MORE;
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    break;
                case "3":
                    requestParamObject.put("shopId", bannerAdInfo.getId());
                    webviewUrl = Constants.PARK_SHOP_INFO;
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    break;
                case "4":
                    requestParamObject.put("searchValue", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    requestParamObject.put("shopId", bannerAdInfo.getShopId());
                    webviewUrl = Constants.MAIN_MALL_SHOP_CHANNEL;
                    isWebViewJump = true;
                    isIntenalH5Webview = true;
                    break;
                case "5":
                    isIntenalH5Webview = false;
                    webviewUrl = bannerAdInfo.getSkipName();
                    isWebViewJump = true;
                    isHasNativeTitle = true;
                    break;
                default:
                    break;
            }
            if (isWebViewJump) {
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isIntenalH5Webview);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(webViewIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is bound to the looper of the thread that creates the fragment, so Timer threads
     * can send it messages that run there. A what of 1 is a pager rotation tick and 2 is a
     * parking-status refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rotation tick from startTimer. It shows page mInParkingCurrentPosition, redraws the
            // dots for it, then advances, wrapping at itemCount: with 3 pages the order is 0, 1,
            // 2, 0 and so on.
            if (msg.what == 1) {
                mViewPageParkingStatus.setCurrentItem(mInParkingCurrentPosition);
                setImageResources(mInParkingCurrentPosition);
                mInParkingCurrentPosition++;
                // With itemCount 1, the index would wrap to 0 on every tick. Rotation is only
                // started for two or more pages, though.
                if (mInParkingCurrentPosition > itemCount - 1) {
                    mInParkingCurrentPosition = 0;
                }
            } else if (msg.what == 2) {
                // The refresh tick only re-issues the status query. That reply then decides
                // whether the timers keep running or stop.
                queryParkingStatus();
            }
        }
    };

    /**
     * Keeps the dots in step with manual swipes as well as with rotation. It relies on
     * mParkingDotImg having one entry per page, which setImageResources rebuilds on each status
     * reply.
     */
    private class InParkingViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The chosen dot is marked first, and every other dot is then cleared in one pass over
            // the array.
            mParkingDotImg[position].setBackgroundResource(R.drawable.ic_inparking_dot_select);
            for (int i = 0; i < mParkingDotImg.length; i++) {
                if (position != i) {
                    mParkingDotImg[i].setBackgroundResource(R.drawable.ic_inparking_dot_unselect);
                }
            }
        }
    }

    private void startRefreshParkingDataTimer() {
        // The 5-minute refresh starts only when no refresh pair exists. Its task sends what 2 to
        // the handler from the Timer thread, and the first send happens at once.
        if (freshTimer == null && freshTask == null) {
            freshTimer = new Timer();
            freshTask = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            };
            freshTimer.schedule(freshTask, 0, REFRESH_PARKING_DATA_TIME);
        }
    }

    private void startTimer() {
        // Same guard as the refresh timer. The first rotation message is sent at once, then one
        // every ROTATE_PARKING_PAGER_TIME ms.
        if (timer == null && task == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            };
            timer.schedule(task, 0, ROTATE_PARKING_PAGER_TIME);
        }
    }

    /**
     * Cancels and clears the rotation pair so that a later startTimer can create a new one.
     * Calling it when nothing is running does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Cancels the clock's Timer without clearing the field. Timer.cancel on a timer already
     * cancelled has no further effect, so repeated calls from showChargeDetail and onDestroy do no
     * harm.
     */
    private void stopChargeTimer() {
        if (mChargeTimer != null) {
            mChargeTimer.cancel();
        }
    }

    /**
     * Mirrors stopTimer for the refresh pair. Clearing both fields is what lets
     * startRefreshParkingDataTimer start again on a later non-empty reply.
     */
    private void stopRefreshParkingDataTimer() {
        if (freshTimer != null) {
            freshTimer.cancel();
            freshTimer = null;
        }
        if (freshTask != null) {
            freshTask.cancel();
            freshTask = null;
        }
    }

    /*百度定位回调*/
    public class MyLocationListener implements BDLocationListener {
        /**
         * LocationClient calls this every 3 s once started. Each fix is converted with
         * MapUtils.convertAmapToBaiduLoc and stored on the application object.
         * showNavigationSheetDialog and turnUpBaiduNavigation take their start point from there.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                //定位以后，将定位到的经纬度转换为百度坐标系
                baiduLatLng = MapUtils.convertAmapToBaiduLoc(new LatLng(location.getLatitude(), location.getLongitude()));
                // Every fix replaces the stored location, so navigation and the next onResume use
                // the latest point.
                mCurrntLocation = baiduLatLng;
                mContext.setLocationLatitude(baiduLatLng.latitude);
                mContext.setLocationLongtitude(baiduLatLng.longitude);
                mContext.setLocationAddress(location.getAddrStr());
                // The region is the province and city joined with no separator.
                mContext.setLocationRegion(location.getProvince() + location.getCity());
                // Longitude must be above 1 for a fix to count as the first one; a fix with
                // longitude 0, for example, does not. Only that first fix runs the reverse geocode
                // and the first nearby-park query. Later fixes just update the stored location.
                if (isFirstLocate && Double.compare(location.getLongitude(), 1) > 0) {
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduLatLng));
                    isFirstLocate = false;
                    queryParkingInfoList(mCurrntLocation.latitude, mCurrntLocation.longitude);
                }
            }
        }
    }

    /**
     * Counts the charging clock in ms from the start value that showChargeDetail passes. Each
     * Timer tick only posts to the UI thread, where the label is written and the count advanced,
     * so elapsedMillis is read and changed on one thread.
     */
    class TimerUpTask extends TimerTask {
        private long elapsedMillis;

        public TimerUpTask(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTvChargeTime != null) {
                        mTvChargeTime.setText("充电时长:" + getDateSub(elapsedMillis));
                    }
                    // Trace for a start of -1000: the tick shows -1000, the count becomes 0, and
                    // ParkingingEvent is posted. For -3000 the count becomes -2000, fails the
                    // equality test and is clamped to 0, so no event is posted. The next tick
                    // shows 0 and moves on to 1000.
                    elapsedMillis = elapsedMillis + 1000;
                    if (elapsedMillis == 0) {
                        EventBus.getDefault().post(new ParkingingEvent(true));
                    }
                    if (elapsedMillis < 0) {
                        elapsedMillis = 0;
                    }
                }
            });
        }
    }
}
