/*
 * Robolectric tests for the home page's charging cell, run on AppHarness with a mock web server
 * answering the app's requests. The first test logs in with TOKEN_BUSY, so the home page shows a
 * running order. It watches the elapsed time go up and clicks through to the charge state page. It
 * then logs in with TOKEN_CAR and re-enters the home tab, after which the cell is hidden. The
 * other two tests cover an unreadable start time, and pages destroyed while the clock and held
 * answers are still pending.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charging cell of the home page. */
public class ChargingTest extends AppHarness {

    @Test
    public void chargingOrderShowsATickingClockAndOpensItsState() throws Exception {
        login(TOKEN_BUSY);
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        View cell = home.findViewById(R.id.rl_charge_status);
        TextView clock = home.findViewById(R.id.tv_charge_time);
        assertEquals(View.VISIBLE, cell.getVisibility());
        // The order started 25 minutes before the answer; the clock runs on real seconds.
        String started = clock.getText().toString();
        // The pattern fixes the hours at 00 and the tens of minutes at 2. Any elapsed time from
        // 20:00 to 29:59 passes, which leaves slack for the 25 minutes to grow while the test
        // runs.
        assertTrue(started.matches("充电时长:00:2\\d:\\d\\d"));
        // Polls up to 500 times with 10 ms sleeps, about five seconds, and stops once the text
        // differs from the first reading.
        for (int i = 0; i < 500 && clock.getText().toString().equals(started); i++) {
            sleep(10);
            settle();
        }
        // A plain string comparison works because the text has a fixed width: "…00:25:03" sorts
        // below "…00:25:04".
        assertTrue(clock.getText().toString().compareTo(started) > 0);
        cell.performClick();
        assertState(Constants.SCAN_CHARGE_STATE, "{\"orderId\":\"CD202503150011\"}");

        // Charging over: an empty order list hides the cell.
        login(TOKEN_CAR);
        // Switching to the surround tab and back makes the home tab query again, now with
        // TOKEN_CAR.
        home.findViewById(R.id.rlayout_surround).performClick();
        home.findViewById(R.id.rlayout_home_page).performClick();
        settle();
        assertEquals(View.GONE, cell.getVisibility());
    }

    @Test
    public void unreadableStartTimeShowsTheCellWithoutAClock() throws Exception {
        login(TOKEN_BUSY);
        // Every request gets the same body, whatever its path: one order whose starttime is not a
        // timestamp.
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"respTime\":\"20250315100000\","
                        + "\"ordlist\":[{\"ordid\":\"CD9\",\"starttime\":\"soon\"}]}}");
            }
        });
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        View cell = home.findViewById(R.id.rl_charge_status);
        assertEquals(View.VISIBLE, cell.getVisibility());
        // The cell is shown, but the clock text stays empty.
        assertEquals("", ((TextView) home.findViewById(R.id.tv_charge_time)).getText().toString());
        cell.performClick();
        // The order id still reaches the state page although its start time could not be read.
        assertState(Constants.SCAN_CHARGE_STATE, "{\"orderId\":\"CD9\"}");
    }

    @Test
    public void theClockAndAnswersArrivingLaterStopWhenThePageGoes() throws Exception {
        login(TOKEN_BUSY);
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions from any thread, so a timer tick or a late answer that breaks on a
        // destroyed page is recorded here instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
            assertEquals(View.VISIBLE, home.findViewById(R.id.rl_charge_status).getVisibility());
            destroy(home);
            // Two ticks of the one-second clock.
            for (int i = 0; i < 200 && crashes.isEmpty(); i++) {
                sleep(10);
                settle();
            }
            assertEquals("[]", crashes.toString());

            // Answers to the home and user pages that arrive once the page has gone are dropped.
            final CountDownLatch gone = new CountDownLatch(1);
            // Each request blocks on the latch, so no answer can arrive before the page below is
            // destroyed. The five-second limit stops the server thread from hanging if the latch
            // is never released.
            mockServer().setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    gone.await(5, TimeUnit.SECONDS);
                    return new MockResponse().setBody("{}");
                }
            });
            // This page runs its whole lifecycle while its first requests are still held by the
            // dispatcher.
            Robolectric.buildActivity(HomepageFragmentActivity.class).setup().pause().stop().destroy();
            gone.countDown();
            settle();
            assertEquals("[]", crashes.toString());
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests are
            // unaffected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * Checks the web page extras of the next activity the app started.
     */
    private void assertState(String url, String param) {
        Intent state = shadowOf(app).getNextStartedActivity();
        assertEquals(url, state.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals(param, state.getStringExtra("WEBVIEW_PARAM_INTENT"));
    }
}
