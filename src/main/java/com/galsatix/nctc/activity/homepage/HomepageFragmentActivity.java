/*
 * Hosts the app's four main tabs in a ViewPager with swiping turned off, so pages change through
 * the bottom buttons, the Back key and EventBus events. initView binds the views and registers for
 * events, and initData depends on those views. initData builds the fragments, requests five
 * permissions, registers the push intent service and stores the last known location in the
 * application object. setGuide keeps the bottom bar in step by highlighting the new tab and
 * reverting the one recorded in mPreClickPos. The surround flag decides whether Back returns to
 * the home tab or starts the press-twice-to-exit check.
 */
package com.galsatix.nctc.activity.homepage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.igexin.sdk.PushManager;
import com.galsatix.jsjklibrary.utils.NetUtils;
import com.galsatix.jsjklibrary.utils.StatusBarUtil;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.BaseJSGoodFragmentActivity;
import com.galsatix.nctc.activity.carservice.CarServicepageFragment;
import com.galsatix.nctc.activity.surround.MapSurroundFragment;
import com.galsatix.nctc.activity.userinfo.UserPageFragment;
import com.galsatix.nctc.adapter.FmtPagerAdapter;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.event.MyDotEvent;
import com.galsatix.nctc.event.ShowSurrounFragmentEvent;
import com.galsatix.nctc.event.SurroundBackEvent;
import com.galsatix.nctc.event.SurroundTabGoneEvent;
import com.galsatix.nctc.service.GTPushService;
import com.galsatix.nctc.service.ReceiveGTIntentService;
import com.galsatix.nctc.view.MainCustomViewPager;
import com.galsatix.nctc.util.T;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页（Fragment实现）
 * Tab切换
 */
public class HomepageFragmentActivity extends BaseJSGoodFragmentActivity {
    /**
     * Page indexes of the four tabs. They must match the order in which initData adds the
     * fragments, because setGuide and setCurrentItem use them as ViewPager positions.
     */
    private static final int mHomepagePosition = 0;
    private static final int mSurroundPosition = 1;
    private static final int mCarServicePosition = 2;
    private static final int mUserpagePosition = 3;

    private OnMallScrollToTopListener onMallScrollToTopListener;

    /**
     * The application object, used to store location data, read colors and show toasts. It is set
     * in initData, so anything that uses it must run after that.
     */
    private GlobalApplication mContext;
    private FmtPagerAdapter mHomePagerAdapter;
    private HomepageFragment mHomePageFragment;
    private MapSurroundFragment mMapSurroundFragment;
    private CarServicepageFragment mCarServicepageFragment;
    private UserPageFragment mUserPageFragment;
    /**
     * The tab currently highlighted in the bottom bar, starting at home. setOtherGuide reads it to
     * know which tab to revert, and setGuide overwrites it last.
     */
    private int mPreClickPos = mHomepagePosition;
    private Object locationData;

    private ImageView mImgHomepage;
    private ImageView mImgSurround;
    private ImageView mImgCarService;
    private ImageView mImgMy;
    private MainCustomViewPager mViewpagerMain;

    private RelativeLayout mRlayoutBottom;
    private RelativeLayout mRlHomePage;
    private RelativeLayout mRlSurround;
    private RelativeLayout mRlCarService;
    private RelativeLayout mRlMy;

    // 首页tab
    private LinearLayout mLlBottom;
    private TextView mTvHomePage;
    private TextView mTvSurround;
    private TextView mTvCarService;
    private TextView mTvMy;

    private Drawable mHomePageUnselectDraw;
    private Drawable mSurroundUnselectDraw;
    private Drawable mCarServicePageUnselectDraw;
    private Drawable mUserPageUnselectDraw;

    private Drawable mHomePageSelectDraw;
    private Drawable mSurroundSelectDraw;
    private Drawable mCarServicePageSelectDraw;
    private Drawable mUserPageSelectDraw;

    private ImageView mIvMyDot;

    /**
     * True while the surround tab is shown, after a tab click or a ShowSurrounFragmentEvent. Back
     * then returns to the home tab instead of running the exit check.
     */
    private boolean isShowSurroundFragment;

    /**
     * The service class handed to the push SDK when it is initialized after storage permission is
     * granted.
     */
    private Class userPushService = GTPushService.class;
    private boolean hasToTop = false;

    public void setOnMallScrollToTopListener(OnMallScrollToTopListener onMallScrollToTopListener) {
        this.onMallScrollToTopListener = onMallScrollToTopListener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_home_page_fragment);
        /*声明EventBus*/
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(HomepageFragmentActivity.this);
        StatusBarUtil.StatusBarLightMode(HomepageFragmentActivity.this);

        // 获取本布局viewPage操作
        mViewpagerMain = findViewById(R.id.viewpager_main);

        // 底部四个功能按钮imageView
        mImgHomepage = findViewById(R.id.imgview_home_page);
        mImgSurround = findViewById(R.id.imgview_surround);
        mImgCarService = findViewById(R.id.imgview_car_service);
        mRlayoutBottom = findViewById(R.id.rlayout_bottom);

        mImgMy = findViewById(R.id.imgview_my);

        // 底部四个按钮对象
        mRlHomePage = findViewById(R.id.rlayout_home_page);
        mRlSurround = findViewById(R.id.rlayout_surround);
        mRlCarService = findViewById(R.id.rlayout_car_service);
        mRlMy = findViewById(R.id.rlayout_my);
        mLlBottom = findViewById(R.id.llayout_bottom);

        // All four tab buttons report to this activity's onClick, which switches on the view id.
        mRlHomePage.setOnClickListener(this);
        mRlSurround.setOnClickListener(this);
        mRlCarService.setOnClickListener(this);
        mRlMy.setOnClickListener(this);

        mTvHomePage = findViewById(R.id.tv_home_page);
        mTvSurround = findViewById(R.id.tv_surround);
        mTvCarService = findViewById(R.id.tv_car_service);
        mTvMy = findViewById(R.id.tv_my);
        mIvMyDot = findViewById(R.id.imgview_my_dot);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cast is needed for the location setters used in getLocationData.
        mContext = (GlobalApplication) getApplicationContext();
        // 生成四个Fragment
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        mHomePageFragment = new HomepageFragment();
        mMapSurroundFragment = new MapSurroundFragment();
        mCarServicepageFragment = new CarServicepageFragment();
        mUserPageFragment = new UserPageFragment();

        fragmentList.add(mHomePageFragment);
        fragmentList.add(mMapSurroundFragment);
        fragmentList.add(mCarServicepageFragment);
        fragmentList.add(mUserPageFragment);

        // 对viewPager添加适配器和监听器
        mHomePagerAdapter = new FmtPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewpagerMain.setAdapter(mHomePagerAdapter);
        // Every page change reaches setGuide through MyOnPageChangeListener.onPageSelected.
        mViewpagerMain.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit equal to the page count keeps every tab's fragment alive while another tab is
        // shown, so switching tabs does not recreate them.
        mViewpagerMain.setOffscreenPageLimit(fragmentList.size());

        //禁止ViewPager左右滑动
        mViewpagerMain.setNoScroll(true);
        // 设置默认选中项
        mViewpagerMain.setCurrentItem(mPreClickPos);

        // setGuide and setOtherGuide read these drawables, so a change to a new tab must not reach
        // them before this call.
        initDrawableRes();

        // This only registers the intent service that receives push messages. The push SDK itself
        // is started in requestSdcardSuccess once storage permission is granted.
        initPushData();

        initPermission();

        // The code only warns; setup carries on without a network.
        if (!NetUtils.isNetWorkConnected(mContext)) {
            T.showLong(mContext, "网络未开启,请开启网络");
        }

        getLocationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the Umeng analytics library can time each visit to
        // this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initPermission() {
        // Five requests are fired back to back without waiting for answers. All but the one on
        // screen come back empty and are asked again one by one from onRequestPermissionsResult.
        MPermissions.requestPermissions(this, REQUEST_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MPermissions.requestPermissions(this, REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA);
        MPermissions.requestPermissions(this, WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MPermissions.requestPermissions(this, READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MPermissions.requestPermissions(this, READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
    }

    private void initPushData() {
        //设置个推Service
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), ReceiveGTIntentService.class);
    }

    /**
     * Request codes passed to MPermissions. Each one is also an index into REQUEST_PERMISSIONS
     * when a cancelled request is asked again, so the codes and that array must keep the same
     * order. Code 2 is the one routed to the storage grant and denial handlers.
     */
    private static final int REQUEST_CODE_LOCATION = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int WRITE_EXTERNAL_STORAGE = 2;
    private static final int READ_EXTERNAL_STORAGE = 3;
    private static final int REQUEST_PUSH_PERMISSION = 0;
    private static final int READ_PHONE_STATE = 4;
    private static final int CAMERA = 1;

    /** The permission of each request code above (the home fragment asks location with code 0). */
    private static final String[] REQUEST_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /** Requests the system cancelled because another was on screen, to be asked again in turn. */
    private final LinkedList<Integer> mCancelledRequests = new LinkedList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system shows one request at a time and answers a request made meanwhile with empty
        // arrays. Such a request is not an answer: it is asked again once the shown one is answered.
        if (permissions.length == 0) {
            // Codes queue in arrival order. For example, if code 0 is on screen, codes 1 to 4
            // arrive here empty and queue as 1, 2, 3, 4.
            mCancelledRequests.add(requestCode);
            return;
        }
        // MPermissions calls the annotated grant or denial method for this code. Only code 2 has
        // such handlers in this activity.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each real answer releases the next queued code, so prompts appear one at a time. After
        // the answer for 0, code 1 is asked; its answer then releases 2, and so on until the queue
        // is empty.
        if (!mCancelledRequests.isEmpty()) {
            int next = mCancelledRequests.poll();
            // This request goes through the platform requestPermissions instead of MPermissions.
            // Its answer still comes back to this method and is dispatched from here, and the code
            // indexes REQUEST_PERMISSIONS to find its permission.
            requestPermissions(new String[]{REQUEST_PERMISSIONS[next]}, next);
        }
    }

    @PermissionGrant(WRITE_EXTERNAL_STORAGE)
    public void requestSdcardSuccess() {
        // When storage is granted, the push SDK starts with userPushService. This is reached
        // through the MPermissions proxy for code 2.
        PushManager.getInstance().initialize(getApplicationContext(), userPushService);
    }

    @PermissionDenied(WRITE_EXTERNAL_STORAGE)
    public void requestSdcardFailed() {
        // When storage is denied, a long toast is shown. The push SDK is not initialized anywhere
        // else in this class.
        T.showLong(mContext, "获取SD卡权限失败，请前往设置手动更改权限");
    }

    private void initDrawableRes() {
        // Selected and unselected icons are loaded once, so each tab switch only swaps cached
        // drawables.
        mHomePageUnselectDraw = getResources().getDrawable(R.drawable.ic_home_tab_unselect);
        mSurroundUnselectDraw = getResources().getDrawable(R.drawable.ic_surround_tab_unselect);
        mCarServicePageUnselectDraw = getResources().getDrawable(R.drawable.ic_car_service_tab_unselect);
        mUserPageUnselectDraw = getResources().getDrawable(R.drawable.ic_my_tab_unselect);

        mHomePageSelectDraw = getResources().getDrawable(R.drawable.ic_home_tab_select);
        mSurroundSelectDraw = getResources().getDrawable(R.drawable.ic_surround_tab_select);
        mCarServicePageSelectDraw = getResources().getDrawable(R.drawable.ic_car_service_tab_select);
        mUserPageSelectDraw = getResources().getDrawable(R.drawable.ic_my_tab_select);
    }

    /**
     * The time of the last Back press that showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // 拦截Android 回退按键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // From the surround tab, Back restores the bottom bar that SurroundTabGoneEvent may
            // have hidden and jumps to home without animation.
            if (isShowSurroundFragment) {
                isShowSurroundFragment = false;
                mRlayoutBottom.setVisibility(View.VISIBLE);
                mViewpagerMain.setCurrentItem(mHomepagePosition, false);
                setGuide(mHomepagePosition);
            } else {
                // 距上次按返回键超过2s,提示再按一次
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    // 2s内再次按返回键,退出
                    finish();
                    // After finish, System.exit ends the whole process instead of leaving it
                    // running.
                    System.exit(0);
                }
            }
            // Back is always consumed here, so the superclass never sees this key.
            isReturn = true;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }


    /**
     * Stores the last known position, and an address for it, in the application object. Enabled
     * providers are checked GPS first, then network. With neither provider, or with no cached
     * location, nothing is stored and earlier values stay.
     */
    public void getLocationData() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the list to enabled providers.
        List<String> providers = locationManager.getProviders(true);
        String provider;
        if (providers.contains(android.location.LocationManager.GPS_PROVIDER)) {
            provider = android.location.LocationManager.GPS_PROVIDER;
        } else if (providers.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
            provider = android.location.LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        // Only a cached location is read. No updates are requested, so the value can be stale or
        // absent.
        Location location = locationManager
                .getLastKnownLocation(provider);
        if (location != null) {
            mContext.setLocationLatitude(location.getLatitude());
            mContext.setLocationLongtitude(location.getLongitude());
            // A fix has no address: it is looked up from the coordinates.
            try {
                // At most one address is requested, and a null or empty result stores an empty
                // string. On IOException the coordinates stay stored and the address keeps its
                // earlier value.
                List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                mContext.setLocationAddress(addresses == null || addresses.isEmpty() ? "" : addresses.get(0).getAddressLine(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private GoogleApiClient client;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Highlights the tab at currentPos and reverts the one highlighted before. Repeating the same
     * position changes nothing; this matters because a click calls this method directly and
     * onPageSelected can call it again with the same position. Example: going from 0 to 2, tab 2
     * turns selected, setOtherGuide reverts tab 0, and mPreClickPos becomes 2.
     */
    public void setGuide(int currentPos) {
        switch (currentPos) {
            case mHomepagePosition: // 首页
                if (mPreClickPos != currentPos) {
                    mImgHomepage.setImageDrawable(mHomePageSelectDraw);
                    mTvHomePage.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    // This must run before mPreClickPos is updated below, because it reads the old
                    // value to know which tab to revert.
                    setOtherGuide();
                }
                break;
            case mSurroundPosition: // 周边
                if (mPreClickPos != currentPos) {
                    mImgSurround.setImageDrawable(mSurroundSelectDraw);
                    mTvSurround.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mCarServicePosition: // 车服务
                if (mPreClickPos != currentPos) {
                    mImgCarService.setImageDrawable(mCarServicePageSelectDraw);
                    mTvCarService.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            case mUserpagePosition: // 我的
                if (mPreClickPos != currentPos) {
                    mImgMy.setImageDrawable(mUserPageSelectDraw);
                    mTvMy.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_select));
                    setOtherGuide();
                }
                break;
            default:
                break;
        }
        // An unknown position is stored too, and on the next switch setOtherGuide then reverts no
        // tab.
        mPreClickPos = currentPos;
    }

    /**
     * Reverts only the tab in mPreClickPos to its unselected icon and color; other tabs are left
     * untouched.
     */
    private void setOtherGuide() {
        switch (mPreClickPos) {
            case mHomepagePosition: // 首页
                mImgHomepage.setImageDrawable(mHomePageUnselectDraw);
                mTvHomePage.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mSurroundPosition: // 周边
                mImgSurround.setImageDrawable(mSurroundUnselectDraw);
                mTvSurround.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mCarServicePosition: // 车服务
                mImgCarService.setImageDrawable(mCarServicePageUnselectDraw);
                mTvCarService.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            case mUserpagePosition: // 我的
                mImgMy.setImageDrawable(mUserPageUnselectDraw);
                mTvMy.setTextColor(mContext.getResources().getColor(R.color.navigation_bar_noselect));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button switches pages without animation, updates the bar and sets the surround
        // flag. The page change also reaches onPageSelected, where setGuide sees the same position
        // and does nothing.
        switch (v.getId()) {
            case R.id.rlayout_home_page:
                mViewpagerMain.setCurrentItem(mHomepagePosition, false);
                setGuide(mHomepagePosition);
                isShowSurroundFragment = false;
                hasToTop = false;
                break;
            case R.id.rlayout_surround:
                mViewpagerMain.setCurrentItem(mSurroundPosition, false);
                setGuide(mSurroundPosition);
                isShowSurroundFragment = true;
                hasToTop = false;
                break;
            case R.id.rlayout_car_service:
                mViewpagerMain.setCurrentItem(mCarServicePosition, false);
                setGuide(mCarServicePosition);
                isShowSurroundFragment = false;
                break;
            case R.id.rlayout_my:
                mViewpagerMain.setCurrentItem(mUserpagePosition, false);
                setGuide(mUserpagePosition);
                isShowSurroundFragment = false;
                hasToTop = false;
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager页面监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bottom bar in step with every page change, including those made by
            // setCurrentItem in this class.
            setGuide(position);
        }
    }

    /**
     * EventBus picks these onEventMainThread methods by name and event type and calls them on the
     * main thread, which the view changes here need. With a true flag, this event does what Back
     * does on the surround tab: it restores the bottom bar and shows home. A false flag is
     * ignored.
     */
    public void onEventMainThread(SurroundBackEvent event) {
        if (event.getSurroundBack()) {
            isShowSurroundFragment = false;
            mRlayoutBottom.setVisibility(View.VISIBLE);
            mViewpagerMain.setCurrentItem(mHomepagePosition, false);
            setGuide(mHomepagePosition);
        }
    }

    /**
     * Hides the bottom bar. In this class it comes back only through Back on the surround tab or a
     * true SurroundBackEvent.
     */
    public void onEventMainThread(SurroundTabGoneEvent event) {
        if (event.getSurroundTabGone()) {
            mRlayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the dot on the My tab according to the event's flag.
     */
    public void onEventMainThread(MyDotEvent event) {
        if (event.getMyDot()) {
            mIvMyDot.setVisibility(View.VISIBLE);
        } else {
            mIvMyDot.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the surround tab whatever the event carries, and leaves the bottom bar's
     * visibility unchanged.
     */
    public void onEventMainThread(ShowSurrounFragmentEvent event) {
        isShowSurroundFragment = true;
        mViewpagerMain.setCurrentItem(mSurroundPosition, false);
        setGuide(mSurroundPosition);
    }

    /**
     * Reports whether part of the screen is held back from apps, as soft keys do, by comparing the
     * full physical size with the usable size. Example: a real height of 1920 and a usable height
     * of 1794 differ by 126, so it returns true; equal sizes in both directions return false.
     * getRealMetrics needs API 17, as the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView. Without it, the bus would keep a reference to
        // this activity and deliver events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 商城页滚动到顶部回调
     */
    public interface OnMallScrollToTopListener {
        void OnMallScrollToTop();
    }
}
