/*
 * Robolectric tests of the home page's banner area, which either cycles several banners in a pager
 * or shows one image view. The first test uses the default mock answers and clicks every pager
 * page. It checks where each page leads and that the pager moves on by itself. The second test
 * holds the banner answer on a latch, so the default picture can be checked first. It then
 * releases a list from which one banner ends up in the single view.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home banners. */
public class HomeBannersTest extends AppHarness {

    @Test
    public void severalBannersCycleAndEachOpensItsTargetByJumpType() {
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        assertEquals(View.GONE, home.findViewById(R.id.imgview_single_ad_view).getVisibility());
        ViewGroup cycle = home.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, cycle.getVisibility());
        // The pager is taken to be the first child of the cycling view.
        ViewPager pager = (ViewPager) cycle.getChildAt(0);
        Set<String> targets = new HashSet<>();
        // Only the pages the pager holds as children are clicked. Collecting into a set ignores
        // their order and any repeated banner.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            // Each target is the URL, the parameters and the internal flag joined into one string.
            // A missing internal flag reads as true.
            targets.add(page.getStringExtra("WEBVIEW_URL_INTENT") + page.getStringExtra("WEBVIEW_PARAM_INTENT")
                    + page.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", true));
        }
        assertEquals(new HashSet<>(Arrays.asList(
                "http://api.citypark.example/h5/zhtc/page/activity/new_user_coupon.html{}false",
                Constants.MALL_HOMEPAGE_CHANNEL_MORE + "{\"channelName\":\"车载用品\",\"channelId\":\"CH205\"}true",
                Constants.PARK_SHOP_INFO + "{\"shopId\":\"SH3308\"}true")), targets);
        int item = pager.getCurrentItem();
        // Advancing the clock 3000 ms moves the pager on by exactly one page.
        advance(3000);
        assertEquals(item + 1, pager.getCurrentItem());
    }

    @Test
    public void defaultBannerUntilLoadedThenTheOneReadableBannerInTheSingleView() throws Exception {
        final CountDownLatch answer = new CountDownLatch(1);
        // The second banner lacks shopId: only the first is read.
        final String banners = "{\"code\":\"200\",\"data\":{\"haveMall\":\"01\",\"advertList\":[{\"picUrl\":"
                + "\"http://api.citypark.example/img/b.png\",\"name\":\"b\",\"id\":\"G7\",\"skipName\":\"\","
                + "\"type\":\"1\",\"shopId\":\"\"},{\"picUrl\":\"\",\"name\":\"c\",\"id\":\"G8\",\"skipName\":\"\",\"type\":\"1\"}]}}";
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The answer waits for the latch, so the page is built and shown before any banner
                // data arrives.
                answer.await(5, TimeUnit.SECONDS);
                return new MockResponse().setBody(banners);
            }
        });
        // Built directly so the test owns the lifecycle and destroys the page itself at the end.
        ActivityController<HomepageFragmentActivity> controller =
                Robolectric.buildActivity(HomepageFragmentActivity.class).setup();
        ImageView single = controller.get().findViewById(R.id.imgview_single_ad_view);
        assertEquals(View.VISIBLE, single.getVisibility());
        // Until banners load, the single view shows the default banner drawable.
        assertEquals(R.drawable.ic_default_banner, shadowOf(single.getDrawable()).getCreatedFromResId());
        // Clears earlier starts, so the next check sees only what this click started.
        shadowOf(app).clearNextStartedActivities();
        single.performClick();
        // Clicking the default banner starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        answer.countDown();
        settle();
        assertEquals(View.VISIBLE, single.getVisibility());
        // With one readable banner, the cycling view stays hidden and the single view is used.
        assertEquals(View.GONE, controller.get().findViewById(R.id.ad_view).getVisibility());
        assertEquals(R.drawable.ic_menu_banner_1, shadowOf(single.getDrawable()).getCreatedFromResId());
        single.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        // This type "1" banner opens the channel detail page and passes its id, G7, as goodsId.
        assertEquals(Constants.MALL_HOMEPAGE_CHANNEL_DETAIL, page.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("{\"goodsId\":\"G7\"}", page.getStringExtra("WEBVIEW_PARAM_INTENT"));
        // Ends the lifecycle the test started.
        controller.pause().stop().destroy();
    }
}
