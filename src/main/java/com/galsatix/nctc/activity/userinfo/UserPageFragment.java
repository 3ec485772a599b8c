/*
 * Builds the user-center screen: it shows balance, coupons, points, phone, nickname and an
 * unread-message badge, and opens each menu entry as an in-app H5 page in WebViewActivity. When
 * the user is logged in, onResume and setUserVisibleHint send profile requests through HttpUtils,
 * and onResume also asks for the service-reply dot. Each callback reads the body on its own thread
 * and then applies the result to the views through runOnUiThread. A successful profile reply is
 * copied into a UserPageInfo and into the shared GlobalApplication, and clearUserInfo reads those
 * cached values back when a request fails. Every method reads the views bound in initView and the
 * mContext set in initData, so both must have run before a refresh or click arrives.
 */
package com.galsatix.nctc.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.JSUtils;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.BaseJSGoodFragment;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.bean.UserPageInfo;
import com.galsatix.nctc.callback.CommonHttpCallback;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.event.MyDotEvent;
import com.galsatix.nctc.http.HttpUtils;
import com.galsatix.nctc.util.StringUtils;
import com.galsatix.nctc.view.SharePopupWindow;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @desc 用户中心fragments
 */
public class UserPageFragment extends BaseJSGoodFragment {

    /**
     * The no-login prompt row and the logged-in profile row; exactly one is meant to be visible,
     * and both route clicks to onClick.
     */
    private RelativeLayout mRlUserNoLogin, mRlUserLoginStatus;
    private RelativeLayout mRlBankCard, mRlChargeRecord, mRlRentCar;
    private TextView mTvBalance, mTvCouponCount, mTvIntegralCount;
    private TextView mTvNickName, mTvPleaseSetName;
    private TextView mTvUnreadMsgCount, mTvNoLoginPrompty;
    private TextView mTvUserTel;
    private ImageView mImgUserLoginState;

    /**
     * Profile parsed from the latest "00" reply of queryUserCenterInfo; a new instance replaces it
     * on each success, and only updateUserCenterInfo reads it.
     */
    private UserPageInfo mUserPageInfo;
    /**
     * Application object cast to GlobalApplication; it holds login state, token and client id, and
     * caches the profile values that clearUserInfo shows again after a failed query.
     */
    private GlobalApplication mContext;

    private SharePopupWindow mSharePopWindow;
    /**
     * Service-reply dot, shown only while the service-reply endpoint reports a serviceRedDot other
     * than "0".
     */
    private RelativeLayout mRlServiceReplyDot;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before the findContentViewById lookups below, which search this
        // custom content view.
        setCustomView(R.layout.activity_user_homepage);

        mTvBalance = findContentViewById(R.id.tv_balance);
        mTvCouponCount = findContentViewById(R.id.tv_coupon_count);
        mTvIntegralCount = findContentViewById(R.id.tv_integral_count);
        mTvPleaseSetName = findContentViewById(R.id.tv_please_set_name);
        mTvNickName = findContentViewById(R.id.tv_user_name);
        mRlUserLoginStatus = findContentViewById(R.id.rl_user_login_status);

        mTvUnreadMsgCount = findContentViewById(R.id.tv_unread_msg_count);
        mTvUserTel = findContentViewById(R.id.tv_user_tel);
        mRlUserNoLogin = findContentViewById(R.id.rl_user_is_no_login);

        mRlBankCard = findContentViewById(R.id.rlayout_bank_card);
        mRlChargeRecord = findContentViewById(R.id.rlayout_charge_record);
        mRlRentCar = findContentViewById(R.id.rlayout_my_rent_car);
        mRlServiceReplyDot = findContentViewById(R.id.rl_service_reply_dot);


        // Every clickable row uses this fragment as its listener, so all navigation is decided by
        // view id in onClick.
        mRlUserNoLogin.setOnClickListener(this);
        mRlUserLoginStatus.setOnClickListener(this);
        findContentViewById(R.id.rlayout_user_setting).setOnClickListener(this);
        findContentViewById(R.id.rlayout_balance).setOnClickListener(this);
        findContentViewById(R.id.rlayout_coupon).setOnClickListener(this);
        findContentViewById(R.id.rlayout_integral).setOnClickListener(this);
        findContentViewById(R.id.img_user_msg).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_bill).setOnClickListener(this);
        mRlBankCard.setOnClickListener(this);
        findContentViewById(R.id.rlayout_parking_record).setOnClickListener(this);
        mRlChargeRecord.setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_cars).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_month_card).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_electronic_invoice).setOnClickListener(this);
        mRlRentCar.setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_parking_reservation).setOnClickListener(this);
        findContentViewById(R.id.rlayout_my_collection).setOnClickListener(this);
        findContentViewById(R.id.rlayout_suggest).setOnClickListener(this);


    }

    /**
     * Stores the application context as GlobalApplication; onResume, setUserVisibleHint and both
     * request methods read login state and token from it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        mContext = (GlobalApplication) getActivity().getApplicationContext();
        initSwitchView();
    }

    private void initSwitchView() {

    }

    /**
     * Runs on each resume. When logged in it hides the login prompt and starts both asynchronous
     * queries, so the views change later when the replies arrive. Otherwise it fills the views
     * with placeholders at once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mContext.isLogin()) {
            mRlUserNoLogin.setVisibility(View.GONE);
            queryUserCenterInfo();
            getServiceReplyInfo();
        } else {
            clearUserInfo();
        }


    }

    /**
     * Refreshes only when the fragment becomes visible. Unlike onResume, it does not query the
     * service-reply dot.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mContext.isLogin()) {
                queryUserCenterInfo();
                mRlUserNoLogin.setVisibility(View.GONE);
            } else {
                clearUserInfo();
            }
        }
    }

    /**
     * Maps the tapped id to an H5 URL and opens it in WebViewActivity. Login-guarded entries open
     * the login page instead when the user is logged out. For example, tapping the balance row
     * while logged out sets loginCount to 1 and opens MY_HOMEPAGE_LOGIN. The bill,
     * account-settings, login-area and personal-info entries never raise the count, so they open
     * directly in either state.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);


        try {
            String webviewUrl = "";
            JSONObject requestParamObject = new JSONObject();
            // Never changed below, so every page opened here is given a native title bar.
            boolean isHasNativeTitle = true;//跳转的h5页面是否有原生标题,当前为有原生标题
            // Each guarded case raises this to 1. Only one case runs per click, so any value above
            // 0 means the tapped entry needs a login.
            int loginCount = 0;//需要登录的h5页面
            switch (v.getId()) {

                case R.id.rlayout_balance://我的余额
                    loginCount++;
                    webviewUrl = Constants.USER_MY_RECHARGE;
                    break;
                case R.id.rlayout_coupon://优惠券
                    loginCount++;
                    webviewUrl = Constants.USER_USER_COUPON;
                    break;
                case R.id.rlayout_integral://积分
                    loginCount++;
                    webviewUrl = Constants.USER_USER_INTEGRAL;
                    break;
                case R.id.img_user_msg://我的消息
                    loginCount++;
                    webviewUrl = Constants.USER_MSG_URL;
                    break;
                case R.id.rlayout_my_bill://我的账单
                    webviewUrl = Constants.USER_USER_BILL;
                    break;
                case R.id.rlayout_bank_card://银行卡和支付方式
                    loginCount++;
                    webviewUrl = Constants.USER_BANK_CARD;
                    break;
                case R.id.rlayout_parking_record://停车记录
                    loginCount++;
                    webviewUrl = Constants.USER_PARK_RECORD;
                    break;
                case R.id.rlayout_charge_record://充电记录
                    loginCount++;
                    webviewUrl = Constants.USER_CHARGE_RECORD;
                    break;
                case R.id.rlayout_my_cars://我的车辆
                    loginCount++;
                    webviewUrl = Constants.USER_MY_CAR;
                    break;
                case R.id.rlayout_my_month_card://我的月卡
                    loginCount++;
                    webviewUrl = Constants.USER_MONTH_CARD;
                    break;
                case R.id.rlayout_my_electronic_invoice://电子开票
                    loginCount++;
                    webviewUrl = Constants.MY_ELE_INVOICE;
                    break;
                case R.id.rlayout_my_rent_car://共享充电汽车
                    loginCount++;
                    webviewUrl = Constants.USER_RENT_CAR;
                    break;
                case R.id.rlayout_my_parking_reservation://共享车位
                    loginCount++;
                    webviewUrl = Constants.USER_RESERVATION_RECORD;
                    break;

                case R.id.rlayout_my_collection://收藏夹
                    loginCount++;
                    webviewUrl = Constants.USER_MY_COLLECTION;
                    break;
                case R.id.rlayout_suggest://建议
                    loginCount++;
                    webviewUrl = Constants.USER_MY_FEEDBACK;
                    break;

                // The settings page is the only entry that sends a parameter; every other entry
                // passes the empty object "{}".
                case R.id.rlayout_user_setting://账户设置
                    requestParamObject.put("appVersion", "1.1.2");
                    webviewUrl = Constants.USER_ACCOUNT_SET;
                    break;


                case R.id.rl_user_is_no_login://登录区域
                    webviewUrl = Constants.MY_HOMEPAGE_LOGIN;
                    break;
                case R.id.rl_user_login_status://个人信息
                    webviewUrl = Constants.MY_SET_PERSONALINFORMATION;
                    break;

            }
            // The redirect opens the login page only. The tapped URL and its parameters are not
            // passed along, so after logging in the user must tap the entry again.
            if (loginCount > 0 && (!mContext.isLogin())) {//跳转需要登录的h5页面
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN);
                intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
                // NEW_TASK is set on both intents before startActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {//不需要登录时
                // Ids that match no case leave the URL empty, so those clicks open nothing here
                // after super.onClick has handled them.
                if (StringUtils.isEmpty(webviewUrl)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                intent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts clientId, version, device type and token as a JSON body, and sends the token again in
     * the SESSIONNO header. The callback keeps network and parsing work on its own thread and
     * switches to the UI thread before touching any view.
     */
    private void queryUserCenterInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", "nctc.v1.1.2");
            jsonObject.put("deviceType", "1");
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> headersMap = new HashMap<>();
            headersMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headersMap, Constants.QUERY_MY_PAGE_USER_INFO_URL, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearUserInfo();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // For a non-2xx status the cached values are restored, and then the exception
                    // ends the callback before the body is read.
                    if (!response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearUserInfo();
                            }
                        });


                        throw new IOException("Unexpected code " + response);
                    }
                    // string() consumes the body, so it is read once here on the callback thread
                    // and handed to the UI runnable as a final copy.
                    final String responseData = response.body().string();
                    // An empty body returns without touching the views, so whatever was shown
                    // before stays on screen.
                    if (StringUtils.isEmpty(responseData)) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject responseObject = new JSONObject(responseData);
                                String resType = responseObject.getString("resType");
                                // "00" means success. "09" or "161101" make the code fall back to
                                // clearUserInfo, and any other resType leaves the views untouched.
                                if ("00".equals(resType)) {
                                    String responseDataStr = responseObject.getString("data");
                                    // A missing key or a non-integer balance throws, and the catch
                                    // below then calls clearUserInfo. The balance arrives in fen;
                                    // for example, "1250" becomes 1250 / 100.0 = 12.5 and is
                                    // stored as "12.5".
                                    mUserPageInfo = new UserPageInfo();
                                    JSONObject responseDataObject = new JSONObject(responseDataStr);
                                    mUserPageInfo.setCouponCount(responseDataObject.getString("couponCount"));
                                    mUserPageInfo.setIntegralCount(responseDataObject.getString("accumPoints"));
                                    // Verification is true only for the exact string "Y"; any
                                    // other value counts as unverified.
                                    mUserPageInfo.setIsCerVerify(responseDataObject.getString("cerVerify").equals("Y"));
                                    mUserPageInfo.setMsgUnReadCount(responseDataObject.getString("msgCount"));
                                    //后台返回的余额单位为分,需换算成元
                                    mUserPageInfo.setUserBalance(String.valueOf(Integer.valueOf(responseDataObject.getString("balance")) / 100.0));
                                    mUserPageInfo.setUserPhone(responseDataObject.getString("phone"));
                                    mUserPageInfo.setNickName(responseDataObject.getString("nickName"));

                                    //保存在全局变量中
                                    mContext.setUserTel(mUserPageInfo.getUserPhone());
                                    // These values are cached so that clearUserInfo can redisplay
                                    // them after a later failure while the user is still logged
                                    // in.
                                    mContext.setUserBalance(mUserPageInfo.getUserBalance());
                                    mContext.setUserCoupon(mUserPageInfo.getCouponCount());
                                    mContext.setUserIntegral(mUserPageInfo.getIntegralCount());
                                    mContext.setUserUnReadMsgCount(mUserPageInfo.getMsgUnReadCount());
                                    mContext.setUserNickName(mUserPageInfo.getNickName());
                                    // Runs after mUserPageInfo is fully populated; it reads
                                    // nothing else.
                                    updateUserCenterInfo();
                                } else if ("09".equals(resType) || "161101".equals(resType)) {
                                    clearUserInfo();
                                }
                            } catch (Exception e) {
                                // A parse or format error is printed and the screen falls back to
                                // the cached values or placeholders.
                                e.printStackTrace();
                                clearUserInfo();
                            }

                        }
                    });


                }
            });
        } catch (Exception e) {
            // Covers only building the request body and dispatching it; errors inside the
            // callbacks are handled there.
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body and header as queryUserCenterInfo to a different URL. This reply marks
     * success with a "code" of "200", not with resType.
     */
    private void getServiceReplyInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", mContext.getClientId());
            jsonObject.put("appVersion", "nctc.v1.1.2");
            jsonObject.put("deviceType", "1");
            jsonObject.put("token", mContext.getToken());
            HashMap<String, String> headersMap = new HashMap<>();
            headersMap.put("SESSIONNO", mContext.getToken());
            HttpUtils.sendHttpRequest(headersMap, Constants.QUERY_SERVICE_REPLY_URL, jsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure leaves the service dot and any other dot state exactly as they
                    // were.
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


                        // Thrown after a non-2xx status, before the body is read; no view changes.
                        throw new IOException("Unexpected code " + response);
                    }
                    final String responseData = response.body().string();
                    if (StringUtils.isEmpty(responseData)) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject responseObject = new JSONObject(responseData);
                                String code = responseObject.getString("code");
                                if ("200".equals(code)) {
                                    String responseDataStr = responseObject.getString("data");
                                    JSONObject responseDataObject = new JSONObject(responseDataStr);
                                    String redDot = responseDataObject.getString("redDot");
                                    String serviceRedDot = responseDataObject.getString("serviceRedDot");
                                    // Posts a dot flag for other EventBus subscribers. For
                                    // example, redDot "3" posts true and "0" posts false.
                                    EventBus.getDefault().post(new MyDotEvent(!StringUtils.isEquals(redDot, "0")));
                                    // The service dot here is hidden only for "0" and shown for
                                    // any other value.
                                    if (StringUtils.isEquals(serviceRedDot, "0")) {
                                        mRlServiceReplyDot.setVisibility(View.GONE);
                                    } else {
                                        mRlServiceReplyDot.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes mUserPageInfo into the views. An empty balance, coupon count, points count or phone
     * leaves the earlier text in place, while the unread count and the nickname always set their
     * views' visibility.
     */
    private void updateUserCenterInfo() {
        if (!StringUtils.isEmpty(mUserPageInfo.getUserBalance())) {
            // The balance string is parsed back to a double before display. For example, "12.5"
            // shows as "¥12.5", and 1200 fen shows as "¥12.0".
            double userBalance = Double.valueOf(mUserPageInfo.getUserBalance());
            mTvBalance.setText("¥" + userBalance);
        }
        if (!StringUtils.isEmpty(mUserPageInfo.getCouponCount())) {
            mTvCouponCount.setText(mUserPageInfo.getCouponCount());
        }
        if (!StringUtils.isEmpty(mUserPageInfo.getIntegralCount())) {
            mTvIntegralCount.setText(mUserPageInfo.getIntegralCount());
        }
        if (!StringUtils.isEmpty(mUserPageInfo.getUserPhone())) {
            mTvUserTel.setVisibility(View.VISIBLE);
            // The phone is formatted by JSUtils.getDisplayPhoneNo before it is displayed.
            mTvUserTel.setText(JSUtils.getDisplayPhoneNo(mUserPageInfo.getUserPhone()));
        }
        //未读消息条数不为空时,显示在屏幕上
        if (!StringUtils.isEmpty(mUserPageInfo.getMsgUnReadCount())&&!mUserPageInfo.getMsgUnReadCount().equals("0")) {
            // Badge tiers: above 99 shows "99+" with dot_3, 10 to 99 show the number with dot_2,
            // and anything lower shows it with dot_1. For example, "150" shows "99+", "12" uses
            // dot_2 and "5" uses dot_1. A non-numeric count throws here, and the caller's catch
            // then runs clearUserInfo.
            mTvUnreadMsgCount.setVisibility(View.VISIBLE);
            //对消息的未读条数进行处理
            if (Integer.valueOf(mUserPageInfo.getMsgUnReadCount()) > 99) {
                mTvUnreadMsgCount.setText("99+");
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_3);
            } else if (Integer.valueOf(mUserPageInfo.getMsgUnReadCount()) > 9) {
                mTvUnreadMsgCount.setText(mUserPageInfo.getMsgUnReadCount());
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_2);

            }else{
                mTvUnreadMsgCount.setText(mUserPageInfo.getMsgUnReadCount());
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.ic_unread_msg_dot_1);

            }
        } else {
            mTvUnreadMsgCount.setVisibility(View.GONE);
        }
        //昵称不为空,替换"请输入昵称"
        if(!StringUtils.isEmpty(mUserPageInfo.getNickName())){
            // The nickname and the "please set name" prompt are mutually exclusive; one is shown
            // and the other hidden.
            mTvNickName.setText(mUserPageInfo.getNickName());
            mTvNickName.setVisibility(View.VISIBLE);
            mTvPleaseSetName.setVisibility(View.GONE);
        }else{
            mTvPleaseSetName.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.GONE);
        }
    }


    //清空用户信息
    private void clearUserInfo() {
        // Blanks the views with "- -" only when the user is logged out. When logged in, it refills
        // them from the values GlobalApplication cached at the last successful query.
        if (!mContext.isLogin()) {
            mTvUserTel.setVisibility(View.GONE);
            mTvBalance.setText("- -");
            mTvCouponCount.setText("- -");
            mTvIntegralCount.setText("- -");
            mTvUnreadMsgCount.setVisibility(View.GONE);
            mRlUserNoLogin.setVisibility(View.VISIBLE);
            mTvNickName.setVisibility(View.GONE);
            mTvPleaseSetName.setVisibility(View.GONE);
        } else {
            // Logged in but with no cached phone, the no-login row is shown again. This happens,
            // for example, when the very first query fails.
            if (StringUtils.isEmpty(mContext.getUserTel())) {
                mTvUserTel.setVisibility(View.GONE);
                mRlUserNoLogin.setVisibility(View.VISIBLE);
            } else {
                // Visibility is not changed here, so the phone stays hidden if an earlier call hid
                // it.
                mTvUserTel.setText(JSUtils.getDisplayPhoneNo(mContext.getUserTel()));
            }

            if (StringUtils.isEmpty(mContext.getUserBalance())) {
                mTvBalance.setText("- -");
            } else {
                // The cached balance is already in yuan; for example, "12.5" displays as "¥12.5".
                mTvBalance.setText("¥" + mContext.getUserBalance());
            }
            if(StringUtils.isEmpty(mContext.getUserNickName())){
                mTvNickName.setVisibility(View.GONE);
            }else{
                mTvNickName.setVisibility(View.VISIBLE);
                mTvNickName.setText(mContext.getUserNickName());
            }
            // Coupon, points and unread values are set without empty checks. The unread badge
            // keeps its previous visibility and background, since only its text changes here.
            mTvCouponCount.setText(mContext.getUserCoupon());
            mTvIntegralCount.setText(mContext.getUserIntegral());
            mTvUnreadMsgCount.setText(mContext.getUserUnReadMsgCount());
        }

    }


}
