/*
 * Tests the user tab of HomepageFragmentActivity when logged out and logged in. openUserTab
 * launches a fresh activity into home and clicks the user tab, and tap, text, visibility and
 * assertBadge all read from that activity. The second test installs a dispatcher whose member-info
 * answer carries mUnread. It changes that count between tab switches to walk the unread badge
 * through its ranges.
 */
package com.galsatix.nctc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user page, logged out and logged in, its badge and its entries. */
public class UserPageTest extends AppHarness {
    private Activity home;
    /**
     * volatile because the test thread writes it and dispatch reads it on the mock server's
     * thread.
     */
    private volatile int mUnread;

    @Test
    public void showsTheAccountOfTheLoggedInUserAndGatesEntriesWhenLoggedOut() throws Exception {
        openUserTab();
        // Logged out, the figures show placeholders and the login cover is visible. Balance leads
        // to the login page, while the bill entry opens the bill page directly.
        assertEquals("- -|- -|- -", text(R.id.tv_balance) + "|" + text(R.id.tv_coupon_count) + "|" + text(R.id.tv_integral_count));
        assertEquals(View.VISIBLE, visibility(R.id.rl_user_is_no_login));
        assertEquals(View.GONE, visibility(R.id.tv_unread_msg_count));
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, tap(R.id.rlayout_balance).getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(Constants.USER_USER_BILL, tap(R.id.rlayout_my_bill).getStringExtra("WEBVIEW_URL_INTENT"));

        login(TOKEN_BUSY);
        openUserTab();
        assertEquals("¥128.5|3|1260|138****6490|张伟", text(R.id.tv_balance) + "|" + text(R.id.tv_coupon_count) + "|"
                + text(R.id.tv_integral_count) + "|" + text(R.id.tv_user_tel) + "|" + text(R.id.tv_user_name));
        assertEquals(View.GONE, visibility(R.id.rl_user_is_no_login));
        assertEquals(View.GONE, visibility(R.id.tv_please_set_name));
        // Twelve unread messages show as "12" on the two-digit background.
        assertBadge("12", R.drawable.ic_unread_msg_dot_2);
        assertEquals(View.VISIBLE, visibility(R.id.rl_service_reply_dot));
        assertEquals(View.VISIBLE, visibility(R.id.imgview_my_dot));
        assertEquals(Constants.USER_MY_RECHARGE, tap(R.id.rlayout_balance).getStringExtra("WEBVIEW_URL_INTENT"));
        Intent settings = tap(R.id.rlayout_user_setting);
        assertEquals(Constants.USER_ACCOUNT_SET, settings.getStringExtra("WEBVIEW_URL_INTENT"));
        // The settings page receives the app version as its JSON parameter.
        assertEquals("{\"appVersion\":\"1.1.2\"}", settings.getStringExtra("WEBVIEW_PARAM_INTENT"));
    }

    @Test
    public void unreadBadgeRangesAndTheSetNameHint() throws Exception {
        login(TOKEN_TWO_OWED);
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every other request gets an empty object, so only member info carries data.
                if (!request.getRequestLine().contains("/member/home/info ")) {
                    return new MockResponse().setBody("{}");
                }
                // An empty nickName brings up the set-name hint. balance "50" is shown as "¥0.5",
                // that is 50 divided by 100.
                return new MockResponse().setBody("{\"resType\":\"00\",\"data\":{\"couponCount\":\"1\",\"accumPoints\":\"0\","
                        + "\"cerVerify\":\"N\",\"msgCount\":\"" + mUnread + "\",\"balance\":\"50\",\"phone\":\"18758230641\",\"nickName\":\"\"}}");
            }
        });
        mUnread = 9;
        openUserTab();
        assertBadge("9", R.drawable.ic_unread_msg_dot_1);
        assertEquals(View.VISIBLE, visibility(R.id.tv_please_set_name));
        assertEquals(View.GONE, visibility(R.id.tv_user_name));
        assertEquals("¥0.5", text(R.id.tv_balance));
        // Traced badge rule: 9 uses dot_1, 10 and 99 use dot_2 with the number, 100 shows "99+" on
        // dot_3, and 0 hides the badge.
        int[] counts = {10, 99, 100, 0};
        for (int count : counts) {
            mUnread = count;
            // Leaving for the home tab and returning makes the user tab fetch member info again
            // with the new mUnread.
            home.findViewById(R.id.rlayout_home_page).performClick();
            home.findViewById(R.id.rlayout_my).performClick();
            settle();
            if (count == 0) {
                assertEquals(View.GONE, visibility(R.id.tv_unread_msg_count));
            } else {
                assertBadge(count > 99 ? "99+" : String.valueOf(count), count > 99 ? R.drawable.ic_unread_msg_dot_3 : R.drawable.ic_unread_msg_dot_2);
            }
        }
    }

    private void openUserTab() {
        // Marks the privacy policy accepted before each launch.
        app.setWhetherShowAppPrivacyPolicy(true);
        home = launch(HomepageFragmentActivity.class, null);
        home.findViewById(R.id.rlayout_my).performClick();
        settle();
    }

    private void assertBadge(String text, int background) {
        assertEquals(View.VISIBLE, visibility(R.id.tv_unread_msg_count));
        assertEquals(text, text(R.id.tv_unread_msg_count));
        // Compares the resource id the badge's background drawable was created from.
        assertEquals(background, shadowOf(home.findViewById(R.id.tv_unread_msg_count).getBackground()).getCreatedFromResId());
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }
}
