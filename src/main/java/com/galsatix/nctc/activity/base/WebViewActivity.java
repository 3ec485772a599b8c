/*
 * Shows a URL from the intent in a WebView, under an optional native title bar that mirrors the
 * page title. Intent extras choose the URL, whether back walks the web history, whether the title
 * bar shows, and whether the page gets the window.android bridge. The bridge gives the page a JSON
 * parameter string. It also lets a login page store session values in shared preferences and close
 * the activity.
 */
package com.galsatix.nctc.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.R;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.common.IntentConstants;
import com.galsatix.nctc.common.PreferenceConstants;
import com.galsatix.nctc.util.StringUtils;

/**
 * H5 页面：原生标题栏 + WebView
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    private WebView mWebView;
    private TextView mTvTitle;
    /**
     * false: 返回直接关闭页面，不回退网页历史
     */
    private boolean mCanBack;
    /**
     * 传给内部 h5 页面的参数（JSON）
     */
    private String mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        // The default is true, so without the extra, back first steps through the web history.
        mCanBack = intent.getBooleanExtra(IntentConstants.WEBVIEW_CAN_BACK_INTENT, true);
        mParam = intent.getStringExtra(IntentConstants.WEBVIEW_PARAM_INTENT);
        // Replaced so the page receives an empty JSON object rather than an empty or missing
        // value.
        if (StringUtils.isEmpty(mParam)) {
            mParam = "{}";
        }
        // The title bar shows unless the extra is explicitly false.
        if (!intent.getBooleanExtra(IntentConstants.WEBVIEW_HAS_NATIVE_TITLEBAR, true)) {
            findViewById(R.id.rl_webview_titlebar).setVisibility(View.GONE);
        }
        mTvTitle = findViewById(R.id.tv_webview_title);
        findViewById(R.id.tv_webview_back).setOnClickListener(this);

        mWebView = findViewById(R.id.webview);
        // JavaScript is needed by the h5 pages and by the bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // onReceivedTitle runs on the UI thread, so the title view can be set directly.
                mTvTitle.setText(title);
            }
        });
        if (intent.getBooleanExtra(IntentConstants.IS_INTERNAL_H5_WEBVIEW, false)) {
            // Added before loadUrl so that the first loaded page already sees window.android.
            mWebView.addJavascriptInterface(new JsInterface(), "android");
        }
        mWebView.loadUrl(intent.getStringExtra(IntentConstants.WEBVIEW_URL_INTENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_webview_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With mCanBack false, back closes the page even when web history exists.
        if (mCanBack && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * window.android of the internal h5 pages.
     */
    public class JsInterface {

        /**
         * 页面参数，没有时为 "{}"
         */
        @JavascriptInterface
        public String getParam() {
            // Bridge calls run on a WebView background thread; mParam is set once in onCreate and
            // only read afterwards.
            return mParam;
        }

        /**
         * 登录页登录成功后保存登录信息并关闭页面
         */
        @JavascriptInterface
        public void saveLoginInfo(String token, String md5Key, String userInfo, String loginParameter) {
            // The four values are written one after another with synchronous commits; only after
            // all of them is GlobalApplication asked to reload its preferences.
            PreferencesUtils.putAppString(WebViewActivity.this, PreferenceConstants.USER_TOKEN_FLAG, token);
            PreferencesUtils.putAppString(WebViewActivity.this, PreferenceConstants.MD5_FLAG, md5Key);
            PreferencesUtils.putAppString(WebViewActivity.this, PreferenceConstants.USER_USERINFO_FLAG, userInfo);
            PreferencesUtils.putAppString(WebViewActivity.this, PreferenceConstants.LOGIN_PARAMETER, loginParameter);
            GlobalApplication.reloadPreferences();
            // Bridge calls arrive off the main thread, so finish is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
