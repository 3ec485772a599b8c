/*
 * Tests WebViewActivity through intents built by open. It checks the loaded URL, the title bar,
 * back handling, the parameter handed to the page and the login bridge. bridgeOf gives the page's
 * bridge object, or null when there is none, and its methods are called by name through
 * reflection.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages in WebViewActivity, their title, back, parameters and the login bridge. */
public class WebViewPageTest extends AppHarness {

    @Test
    public void internalPageLoadsFollowsItsTitleGetsItsParamAndGoesBack() throws Exception {
        // An internal page with a JSON parameter loads its URL with JavaScript enabled and shows
        // the native title bar.
        WebViewActivity page = open(new Intent().putExtra("WEBVIEW_URL_INTENT", Constants.SCAN_CHARGE_INPUT)
                .putExtra("WEBVIEW_PARAM_INTENT", "{\"code\":\"PILE-0815\"}").putExtra("IS_INTERNAL_H5_WEBVIEW", true));
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(Constants.SCAN_CHARGE_INPUT, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_webview_titlebar).getVisibility());
        // A title reported through the chrome client's onReceivedTitle appears in the native title
        // bar.
        shadow.getWebChromeClient().onReceivedTitle(web, "充电桩输入");
        assertEquals("充电桩输入", ((TextView) page.findViewById(R.id.tv_webview_title)).getText().toString());
        assertEquals("{\"code\":\"PILE-0815\"}", getParam(page));

        // While the web view has history, the back button goes back a page and the activity stays.
        // With no history, back finishes it.
        shadow.setCanGoBack(true);
        page.findViewById(R.id.tv_webview_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutBarParamOrBackAndTheLoginPage() throws Exception {
        WebViewActivity page = open(new Intent().putExtra("WEBVIEW_URL_INTENT", Constants.USER_USER_BILL)
                .putExtra("WEBVIEW_PARAM_INTENT", "").putExtra("IS_INTERNAL_H5_WEBVIEW", true)
                .putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", false).putExtra("WEBVIEW_CAN_BANCK_INTENT", false));
        assertEquals(View.GONE, page.findViewById(R.id.rl_webview_titlebar).getVisibility());
        // An empty parameter is returned to the page as "{}".
        assertEquals("{}", getParam(page));
        // WEBVIEW_CAN_BANCK_INTENT set to false makes back finish the page even though the web
        // view could go back.
        shadowOf((WebView) page.findViewById(R.id.webview)).setCanGoBack(true);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A page opened without the internal flag gets no bridge.
        page = open(new Intent().putExtra("WEBVIEW_URL_INTENT", "http://api.citypark.example/h5/zhtc/notice.html"));
        assertNull(bridgeOf(page));

        page = open(new Intent().putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN)
                .putExtra("IS_INTERNAL_H5_WEBVIEW", true));
        Object bridge = bridgeOf(page);
        // saveLoginInfo with a token logs the app in, stores the token in the app and its
        // preferences, and finishes the login page.
        bridge.getClass().getMethod("saveLoginInfo", String.class, String.class, String.class, String.class)
                .invoke(bridge, TOKEN_CAR, "md5", "{\"userId\":\"u1\"}", "{}");
        settle();
        assertTrue(app.isLogin());
        assertEquals(TOKEN_CAR, app.getToken());
        assertEquals(TOKEN_CAR, PreferencesUtils.getAppString(app, "TOKEN"));
        assertTrue(page.isFinishing());
    }

    private WebViewActivity open(Intent extras) {
        // setClass sets the target on the caller's intent and returns that same intent.
        return launch(WebViewActivity.class, extras.setClass(app, WebViewActivity.class));
    }

    private static String getParam(WebViewActivity page) throws Exception {
        Object bridge = bridgeOf(page);
        Method getParam = bridge.getClass().getMethod("getParam");
        return (String) getParam.invoke(bridge);
    }
}
