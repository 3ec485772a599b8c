/*
 * Launch screen that asks the server for one splash advertisement, shows it with a skip countdown,
 * and then opens the home page. onCreate wires the views, posts a timer in initData, and sends the
 * ad query. The query callback fills bannerAdInfo and sets hasAdvertising, which the timer reads
 * to choose between counting down and leaving at once. Tapping the image opens the home page and,
 * for jump types other than "6", a WebViewActivity built from the ad fields. Tapping the skip
 * button opens only the home page. isGoToMain stops the countdown from opening the home page
 * again.
 */
package com.galsatix.nctc.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.bean.BannerAdInfo;
import com.galsatix.nctc.callback.CommonHttpCallback;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.http.HttpUtils;
import com.galsatix.nctc.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {
    private SimpleDraweeView advertImg;
    private RelativeLayout advertView;
    /**
     * 延迟时间，单位：秒
     */
    private int delayTime = 3;
    private Button delayTimeBtn;
    /**
     * 是否已经进入主页
     */
    private boolean isGoToMain;
    private Context mContext;
    private Activity mActivity;
    @SuppressWarnings("unused")
    private ArrayList<String> localAdvertPath = new ArrayList<String>();
    private Handler handler = null;

    /**
     * Starts empty in onCreate and is filled by the query callback on the UI thread;
     * startAdActivity reads its jump type and fields.
     */
    private BannerAdInfo bannerAdInfo = null;

    /**
     * Read only on each timer tick. The first tick, about one second after initData, decides the
     * path: if no ad has been handled by then, the home page opens and an ad that arrives later is
     * not shown.
     */
    private boolean hasAdvertising = false;   // 是否有开屏广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        advertImg = findViewById(R.id.advert_img);
        advertView = findViewById(R.id.advert_view);
        delayTimeBtn = findViewById(R.id.delay_time_btn);
        advertImg.setOnClickListener(this);
        bannerAdInfo = new BannerAdInfo();
        mActivity = this;
        mContext = this;
        initData();
        // The timer is only posted by initData, so the query is sent right away, before the first
        // tick.
        queryAdData();
        initListener();
    }

    private void initData() {
        // Created on the thread that runs onCreate, so the delayed runnable runs on the main
        // thread.
        handler = new Handler();
        // 有广告时每秒刷新倒计时，否则隐藏跳过按钮并直接进入主页
        handler.postDelayed(new Runnable() {
            public void run() {
                // Every nested runnable runs on the UI thread, so the view and flag accesses
                // inside need no locking.
                delayTimeBtn.post(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (hasAdvertising) {
                                    advertView.setVisibility(View.VISIBLE);
                                    delayTimeBtn.setVisibility(View.VISIBLE);
                                    if (delayTime > 0) {
                                        delayTimeBtn.setText(delayTime + "  " + "跳过");
                                        delayTime--;
                                        // this is the innermost Runnable, so only the countdown
                                        // body repeats each second, not the outer wrappers.
                                        delayTimeBtn.postDelayed(this, 1000);
                                    } else {
                                        // Skips the launch when the user already left by tapping
                                        // the image or the skip button, or when the activity was
                                        // destroyed.
                                        if (!isGoToMain) {
                                            startMain();
                                        }
                                    }
                                } else {
                                    // Also taken once hasAdvertising has gone false during a
                                    // countdown; this branch opens the home page without checking
                                    // isGoToMain.
                                    delayTimeBtn.setVisibility(View.GONE);
                                    startMain();
                                }
                            }
                        });
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and whenever the activity returns to the foreground; a response
        // handled before this point is overridden, while one handled later can still set the flag
        // to true.
        hasAdvertising = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advert_img:
                // Jump type "6" makes the tap do nothing. For any other type the home page is
                // started and this activity finished, and then the ad target is launched.
                if (!StringUtils.isEquals(bannerAdInfo.getJumpType(), "6")) {
                    isGoToMain = true;
                    startMain();
                    startAdActivity();
                }
                break;
        }
    }

    private void startAdActivity() {
        try {
        
            // Stays empty for type "5" and for unlisted types, so the extra for those cases is
            // "{}".
            JSONObject requestParamObject = new JSONObject();
            // 处理跳转
            String webviewUrl = "";
            boolean isIntenalH5Webview = false;
            boolean isHasNativeTitle = true;
            boolean isWebViewJump = false;
            // getId() is passed as goodsId, channelId or shopId depending on the type, and
            // getSkipName() as a channel name, search text or, for type "5", the whole external
            // URL.
            switch (bannerAdInfo.getJumpType()) {
                case "1":    // 商品详情
                {
                    requestParamObject.put("goodsId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_DETAIL;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;
                }
                case "2":    // 商品频道
                {
                    requestParamObject.put("channelName", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    webviewUrl = Constants.MALL_HOMEPAGE_CHANNEL_MORE;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;
                }
                case "3":    // 品牌，店铺
                {
                    requestParamObject.put("shopId", bannerAdInfo.getId()); // 传shopId
                    webviewUrl = Constants.PARK_SHOP_INFO;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;
                }
                case "4":   // 搜索结果页
                {
                    requestParamObject.put("searchValue", bannerAdInfo.getSkipName());
                    requestParamObject.put("channelId", bannerAdInfo.getId());
                    requestParamObject.put("shopId", bannerAdInfo.getShopId());
                    webviewUrl = Constants.MAIN_MALL_SHOP_CHANNEL;
                    isIntenalH5Webview = true;
                    isWebViewJump = true;
                    break;
                }
                case "5":     // 跳转外部地址
                {                    
                    isIntenalH5Webview = false;
                    webviewUrl = bannerAdInfo.getSkipName();
                    isWebViewJump = true;
                    isHasNativeTitle = true;
                    break;
                }
                // Leaves isWebViewJump false, so no page is launched; the home page was already
                // started by the tap.
                default:
                    break;
            }

            if (isWebViewJump) {
                // 跳转
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(SplashActivity.this, WebViewActivity.class);
                webViewIntent.putExtra("WEBVIEW_URL_INTENT", webviewUrl);
                webViewIntent.putExtra("WEBVIEW_PARAM_INTENT", requestParamObject.toString());
                webViewIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", isIntenalH5Webview);
                webViewIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", isHasNativeTitle);
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webViewIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"type":"5"} to the banner endpoint. Every change to hasAdvertising and bannerAdInfo
     * made from the callback goes through runOnUiThread, so it lands on the same thread as the
     * timer.
     */
    private void queryAdData() {
        try {
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("type", "5");
            HttpUtils.sendHttpRequest(Constants.QUERY_BANNER_DATA_URL, requestJsonObject.toString(), new CommonHttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hasAdvertising = false;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    if (!response.isSuccessful()) {
                        // Thrown from the callback, so on a non-success status the flag stays as
                        // it was.
                        throw new IOException("Unexpected code " + response);
                    } else {
                        final String responseData = response.body().string();
                        // An empty body changes nothing, so the timer sees no ad.
                        if (!StringUtils.isEmpty(responseData)) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JSONObject responseObject = new JSONObject(responseData);
                                        // Only code "200" counts as an ad; a missing "code" key
                                        // throws JSONException, which the catch below turns into
                                        // no ad.
                                        if (StringUtils.isEquals(responseObject.getString("code"), "200")) {
                                            // Set before any field is parsed; a failure while
                                            // parsing lands in the catch, which sets it back to
                                            // false.
                                            hasAdvertising = true;
                                            String responseDataStr = responseObject.getString("data");
                                            JSONObject dataObject = new JSONObject(responseDataStr);
                                            // "data" is a JSON string that is parsed again. Only
                                            // the first element of advertList is used, and an
                                            // empty array throws, so the screen then behaves as if
                                            // there were no ad.
                                            JSONObject advertObject = new JSONArray(dataObject.getString("advertList")).getJSONObject(0);
                                            bannerAdInfo.setBannerImageUrl(advertObject.getString("picUrl"));
                                            bannerAdInfo.setBannerName(advertObject.getString("name"));
                                            bannerAdInfo.setId(advertObject.getString("id"));
                                            bannerAdInfo.setSkipName(advertObject.getString("skipName"));
                                            bannerAdInfo.setJumpType(advertObject.getString("type"));
                                            bannerAdInfo.setShopId(advertObject.getString("shopId"));

                                            Uri uri = Uri.parse(bannerAdInfo.getBannerImageUrl());
                                            // Auto-play lets an animated image start playing as
                                            // soon as it loads.
                                            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                                            advertImg.setController(controller);
                                        } else { // 没有开屏广告数据
                                            hasAdvertising = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hasAdvertising = false;
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hasAdvertising = false;
        }
    }

    private void initListener() {
        this.delayTimeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // startMain runs before the flag is set, but both run on the UI thread, so no
                // countdown tick can run between them.
                startMain();
                isGoToMain = true;
            }
        });
    }

    /**
     * Package-private; finish() removes the splash screen so that back from the home page does not
     * return to it.
     */
    void startMain() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomepageFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timer callbacks are not removed, so this flag keeps a tick that reaches zero
        // after destruction from opening the home page again.
        isGoToMain = true;
    }
}
