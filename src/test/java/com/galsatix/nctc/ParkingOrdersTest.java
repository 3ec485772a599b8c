/*
 * Drives the home page's parking cells against mock server replies: the in-progress pager with its
 * dot row, and the owed-order cell whose text carries the owed count. Where a click on the owed
 * cell leads depends on that count. One owed order goes through a payment request to the pay-way
 * web page, and several go straight to the record web page with filter "04". Refreshes come from a
 * tab round trip, a push message and a ParkingingEvent on the EventBus. The third test swaps the
 * mock reply between refreshes through a one-element array.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.event.ParkingingEvent;

import org.json.JSONObject;
import org.junit.Test;

import de.greenrobot.event.EventBus;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parking order cells of the home page. */
public class ParkingOrdersTest extends AppHarness {

    @Test
    public void ordersInProgressArePagesOneOwedOrderGoesToThePayWayPageAndLogoutHidesTheCells() throws Exception {
        login(TOKEN_BUSY);
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_parking_status).getVisibility());
        ViewPager pager = home.findViewById(R.id.vp_parking_status_detail);
        // There is one pager page per order in progress, and one dot per page; the third test
        // shows the dot row hidden when there is a single page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("体育场路路边停车泊位", text(pager.getChildAt(0), R.id.tv_in_parking_park_name));
        assertEquals("01:35:00", text(pager.getChildAt(0), R.id.tv_in_parking_time));
        ViewGroup dots = home.findViewById(R.id.ll_parking_dot);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        assertEquals("您有1笔欠费订单，记得去支付哦～", text(home.getWindow().getDecorView(), R.id.tv_owe_order_value));

        home.findViewById(R.id.rl_owe_order_cell).performClick();
        // The pay-way page starts only after the payment request is answered, and that reply's
        // parkpayssn is copied into the page parameters.
        settle();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.PARK_SMARTPAY_PAY_WAY, pay.getStringExtra("WEBVIEW_URL_INTENT"));
        JSONObject param = new JSONObject(pay.getStringExtra("WEBVIEW_PARAM_INTENT"));
        assertEquals("O202503120007", param.getString("orderId"));
        assertTrue(param.getString("parkpayssn").startsWith("PS"));

        // With the preferences cleared, leaving for the surround tab and coming back to the home
        // tab refreshes the page, and none of the three cells stays visible.
        GlobalApplication.clearPreferences();
        home.findViewById(R.id.rlayout_surround).performClick();
        home.findViewById(R.id.rlayout_home_page).performClick();
        settle();
        for (int cell : new int[] {R.id.rl_parking_status, R.id.rl_owe_order_cell, R.id.rl_charge_status}) {
            assertEquals(View.GONE, home.findViewById(cell).getVisibility());
        }
    }

    @Test
    public void severalOwedOrdersOpenTheRecordPageAPushRequeriesAndNoPaySerialOpensNothing() throws Exception {
        // The assertions expect this token's data to hold two owed orders and no order in
        // progress.
        login(TOKEN_TWO_OWED);
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        View root = home.getWindow().getDecorView();
        assertEquals(View.GONE, home.findViewById(R.id.rl_parking_status).getVisibility());
        assertEquals("您有2笔欠费订单，记得去支付哦～", text(root, R.id.tv_owe_order_value));
        // With more than one owed order, the click opens the record page at once, with no request
        // to settle first.
        home.findViewById(R.id.rl_owe_order_cell).performClick();
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.USER_PARK_RECORD, record.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("{\"filter\":\"04\"}", record.getStringExtra("WEBVIEW_PARAM_INTENT"));

        // A 6004 push sent through GlobalApplication while logged in with the busy token makes the
        // page query again, so the count drops to one and the pager cell appears.
        login(TOKEN_BUSY);
        Message push = Message.obtain();
        push.obj = "{\"msgCode\":\"6004\",\"msgId\":\"M1\"}";
        GlobalApplication.sendMessage(push);
        settle();
        assertEquals("您有1笔欠费订单，记得去支付哦～", text(root, R.id.tv_owe_order_value));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_parking_status).getVisibility());

        // Every request now gets data as an empty string, so the payment reply has no pay serial.
        // Clearing the started activities first keeps earlier starts from hiding a missing one.
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"200\",\"data\":\"\"}");
            }
        });
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.rl_owe_order_cell).performClick();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void orderStatesDecidePagesAndOwedCountAndTheOrderTypeThePayRequest() throws Exception {
        login(TOKEN_BUSY);
        // With states 03, 07 and 08, the page shows one pager page and one owed order, and the pay
        // request names O3. The last case shows that two 03 orders give two pages.
        final String[] orders = {"[" + order("O1", "03", "10") + "," + order("O2", "07", "10") + ","
                + order("O3", "08", "20") + "]"};
        MockWebServer mock = mockServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Order-list queries get the current list, and every other request, the payment
                // one included, gets pay serial PS1.
                return new MockResponse().setBody(request.getRequestLine().contains("queryorderlist")
                        ? "{\"code\":\"200\",\"data\":{\"respTime\":\"20250315100000\",\"ordlist\":" + orders[0] + "}}"
                        : "{\"code\":\"200\",\"data\":{\"parkpayssn\":\"PS1\"}}");
            }
        });
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_parking_status_detail)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.ll_parking_dot).getVisibility());
        assertEquals("您有1笔欠费订单，记得去支付哦～", text(home.getWindow().getDecorView(), R.id.tv_owe_order_value));
        home.findViewById(R.id.rl_owe_order_cell).performClick();
        settle();
        RecordedRequest pay = mock.takeRequest();
        // takeRequest returns requests in arrival order, so the loop skips the list queries made
        // before the payment.
        while (!pay.getRequestLine().contains("payment")) {
            pay = mock.takeRequest();
        }
        JSONObject body = new JSONObject(pay.getBody().readUtf8());
        assertEquals("O3", body.getString("orderId"));
        // For this owed order of type 20, the pay request carries payreqtype 13, its carno as
        // carSeatNo and its currentamt, 100, as amt.
        assertEquals("13", body.getString("payreqtype"));
        assertEquals("浙A·1", body.getString("carSeatNo"));
        assertEquals(100, body.getInt("amt"));

        // An ordlist of null (all paid) hides both cells.
        orders[0] = "null";
        // Posting a ParkingingEvent with true makes the home page query the order list again.
        EventBus.getDefault().post(new ParkingingEvent(true));
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.rl_parking_status).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_owe_order_cell).getVisibility());

        // A field that only one order in progress has is read from that order alone.
        orders[0] = "[" + order("O4", "03", "10").replace("}", ",\"outtime\":\"\"}") + "," + order("O1", "03", "10") + "]";
        EventBus.getDefault().post(new ParkingingEvent(true));
        settle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_parking_status_detail)).getAdapter().getCount());
    }

    /**
     * Builds one order-list entry from an id, an ordstatus and an ordtype; currentamt 100 and
     * carno are fixed for every entry.
     */
    private static String order(String id, String state, String type) {
        return "{\"ordid\":\"" + id + "\",\"ordstatus\":\"" + state + "\",\"ordtype\":\"" + type + "\",\"needpayamt\":"
                + "\"1.00\",\"carseatid\":\"\",\"parktime\":\"60\",\"amtovertime\":\"\",\"overtime\":\"\","
                + "\"intime\":\"20250315090000\",\"carno\":\"浙A·1\",\"currentamt\":100,\"parkname\":\"p\"}";
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException, rather than a failed assertion.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
