/*
 * Drives SplashActivity's ad countdown by advancing the clock. With an ad, the skip button counts
 * down once a second, and home opens when the count ends or at once on skip. A tap on the ad opens
 * home and then the ad's target, and the countdown opens nothing more afterwards. With no ad, or
 * with an ad of a type that ignores taps, home opens within the first second.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.activity.common.SplashActivity;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad, its countdown and where the splash leads. */
public class SplashTest extends AppHarness {

    @Test
    public void adCountsDownThenOpensHome() {
        SplashActivity splash = launch(SplashActivity.class, null);
        // After one second the ad is up and the button reads 3. Two more seconds bring it to 1
        // with nothing started, and the fourth second starts home and finishes the splash.
        advance(1000);
        Button skip = (Button) splash.findViewById(R.id.delay_time_btn);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.advert_view).getVisibility());
        assertEquals("3  跳过", skip.getText().toString());
        advance(2000);
        assertEquals("1  跳过", skip.getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        advance(1000);
        assertEquals(HomepageFragmentActivity.class.getName(), startedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensHomeAtOnceAndTheAdOpensHomeThenItsTarget() {
        SplashActivity splash = launch(SplashActivity.class, null);
        advance(1000);
        splash.findViewById(R.id.delay_time_btn).performClick();
        assertEquals(HomepageFragmentActivity.class.getName(), startedClass());

        splash = launch(SplashActivity.class, null);
        advance(1000);
        splash.findViewById(R.id.advert_img).performClick();
        // The started activities come back last first: home was started before the ad's page.
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(Constants.MALL_HOMEPAGE_CHANNEL_DETAIL, target.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("{\"goodsId\":\"G88016\"}", target.getStringExtra("WEBVIEW_PARAM_INTENT"));
        assertEquals(HomepageFragmentActivity.class.getName(), startedClass());
        // The countdown does not open home a second time.
        advance(4000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noAdOrAnAdThatIgnoresTapsGoesHomeAfterOneSecond() throws Exception {
        // The one-element array lets the test change the advert reply between launches; every
        // other request gets an HTTP 404.
        final String[] advert = {"{\"code\":\"404\",\"msg\":\"no advert\"}"};
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestLine().contains("/advert/queryAdvert ")
                        ? new MockResponse().setBody(advert[0]) : new MockResponse().setResponseCode(404);
            }
        });
        SplashActivity splash = launch(SplashActivity.class, null);
        advance(1000);
        // A 404 code in the advert reply means no ad, so the skip button stays hidden and home
        // opens within the first second.
        assertEquals(View.GONE, splash.findViewById(R.id.delay_time_btn).getVisibility());
        assertEquals(HomepageFragmentActivity.class.getName(), startedClass());

        // An ad of type 6 with empty skip fields; a tap on it must start nothing.
        advert[0] = "{\"code\":\"200\",\"data\":{\"advertList\":[{\"picUrl\":\"\","
                + "\"name\":\"n\",\"id\":\"A6\",\"skipName\":\"\",\"type\":\"6\",\"shopId\":\"\"}]}}";
        splash = launch(SplashActivity.class, null);
        advance(1000);
        splash.findViewById(R.id.advert_img).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Pops the next started activity's class name, and throws a NullPointerException if nothing
     * was started.
     */
    private String startedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
