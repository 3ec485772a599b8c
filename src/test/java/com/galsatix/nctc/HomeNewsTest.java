/*
 * Robolectric tests for the home page's news section. With the default mock answers it shows three
 * items: each row opens its detail page, and the more link opens the list page. A server error
 * hides the whole section. The first test also drives the list adapter directly to check that a
 * reused row drops an old picture.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.bean.MainNewsInfo;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home news. */
public class HomeNewsTest extends AppHarness {

    @Test
    public void threeNewestItemsShowAndOpenTheirDetailAndMoreOpensTheList() {
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        ViewGroup list = home.findViewById(R.id.list_main_news_view);
        // Three rows are shown, newest first, as the first and third dates show.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("路边停车泊位全面支持无感支付，离场自动扣费", text(first, R.id.tv_news_title));
        assertEquals("2025-03-12", text(first, R.id.tv_news_time));
        assertEquals("2025-02-26", text(list.getChildAt(2), R.id.tv_news_time));
        ImageView picture = first.findViewById(R.id.iv_news_img);
        // Pictures arrive after the text, so this polls up to 500 times with 10 ms sleeps, about
        // five seconds, until the first row has one.
        for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
            sleep(10);
            settle();
        }
        assertNotNull(picture.getDrawable());

        // Clicking a row opens the detail page with the item's newsId as the parameter.
        first.findViewById(R.id.rl_news_item).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.MAIN_NEWS_DETAIL, detail.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("{\"newsId\":\"N20250312\"}", detail.getStringExtra("WEBVIEW_PARAM_INTENT"));
        home.findViewById(R.id.tv_more_news).performClick();
        assertEquals(Constants.MAIN_NEWS_LIST, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));

        // A row reused for news without a picture drops the picture it showed.
        ListAdapter news = ((ListView) list).getAdapter();
        ((MainNewsInfo) news.getItem(2)).setNewsPicture("");
        // Passing the first row as the view to reuse makes the adapter bind item 2 into it. The
        // picture view belongs to that row, so it must now be empty.
        news.getView(2, first, list);
        assertNull(picture.getDrawable());
    }

    @Test
    public void failedQueryHidesTheSection() throws Exception {
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails with status 500.
                return new MockResponse().setResponseCode(500);
            }
        });
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_news).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
