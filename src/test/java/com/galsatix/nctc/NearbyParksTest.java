/*
 * Robolectric tests of the nearby-parks list on the home tab and of the distance text in park
 * rows. homeAt grants location, plants a GPS fix and launches the home page, whose park query the
 * mock server answers. The first test follows a row to its detail page and to the map apps, then
 * checks that the page stops following location once destroyed. The second covers a denied
 * permission, an empty answer and failed re-queries. The third checks distance formatting, using
 * parkList to build answers with chosen distances.
 */
package com.galsatix.nctc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragment;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby parks of the home page, and the distance text of their rows. */
public class NearbyParksTest extends AppHarness {

    @Test
    public void firstFixListsTheNearestParksWhoseRowsOpenDetailNavigationAndTheSurroundTab() {
        HomepageFragmentActivity home = homeAt(CENTRE_LAT, CENTRE_LNG);
        ViewGroup list = home.findViewById(R.id.list_near_parking_view);
        // Three rows are shown, although the count text reports four parks nearby.
        assertEquals(3, list.getChildCount());
        assertEquals("体育场路路边停车泊位", text(list.getChildAt(0), R.id.tv_parking_name));
        // A range of 702 shows as whole metres.
        assertEquals("距离我702m", text(list.getChildAt(0), R.id.tv_distance));
        assertEquals("查看附近4个车场", text(home.getWindow().getDecorView(), R.id.tv_near_parking_num));
        assertEquals(View.GONE, home.findViewById(R.id.rl_map_item_no_data).getVisibility());

        View row = list.getChildAt(1);
        row.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        // The detail page gets the park code and distance twice: as URL query parameters and as
        // JSON parameters.
        assertEquals(Constants.PARK_PARK_INFO + "?parkCode=P330103001&distance=755", detail.getStringExtra("WEBVIEW_URL_INTENT"));
        assertEquals("{\"parkId\":\"P330103001\",\"distance\":\"755\"}", detail.getStringExtra("WEBVIEW_PARAM_INTENT"));

        // Cleared so the check after the Baidu option sees only what that click started.
        shadowOf(app).clearNextStartedActivities();
        row.findViewById(R.id.iv_parking_navigation).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_open_baidu_navigation).performClick();
        // With Baidu Map not installed, the option only shows a toast.
        assertEquals("您未安装百度地图哦～", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Installing a package under this name makes the Gaode option start a route.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(gaode);
        popup.getContentView().findViewById(R.id.tv_open_gaode_navigation).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route runs from the device's fix to the park. The trailing \d* lets each coordinate
        // have more decimals than the pattern spells out, and the destination name is URL-encoded.
        assertTrue(route.getDataString().matches("amapuri://route/plan/\\?slat=30\\.2737\\d*&slon=120\\.1643\\d*&sname=&dlat="
                + "30\\.2694\\d*&dlon=120\\.1581\\d*&dname=" + Uri.encode("杭州市下城区武林广场地下一层") + "&dev=0&t=0"));
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());

        ViewPager tabs = home.findViewById(R.id.viewpager_main);
        // Both the count text and the other parks entry switch to the surround tab, page 1.
        home.findViewById(R.id.tv_near_parking_num).performClick();
        assertEquals(1, tabs.getCurrentItem());
        // Returning to the home tab in between means the second click also has to change the page.
        home.findViewById(R.id.rlayout_home_page).performClick();
        home.findViewById(R.id.rl_near_other_parking).performClick();
        assertEquals(1, tabs.getCurrentItem());

        // A page that has gone no longer follows the device's position.
        destroy(home);
        double latitude = app.getLocationLatitude();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        // Moves the GPS fix one degree north of the centre.
        moved.setLatitude(CENTRE_LAT + 1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        advance(3000);
        // Three seconds later, the app's stored latitude must still be the value read before the
        // move.
        assertEquals(latitude, app.getLocationLatitude(), 0);
    }

    @Test
    public void deniedPermissionToastsAndNoParksOrAFailedQueryShowTheNoDataPanel() throws Exception {
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        // Clears toasts from launch, so only the denial's toast is checked. The fragment is looked
        // up by the tag a FragmentPagerAdapter gives page 0 of this ViewPager.
        ShadowToast.reset();
        ((HomepageFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_main + ":0"))
                .onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("获取定位权限失败，请前往设置手动更改权限", ShadowToast.getTextOfLatestToast());

        // One degree north of the centre the answer lists no parks, so the no-data panel shows
        // over an empty list.
        home = homeAt(CENTRE_LAT + 1, CENTRE_LNG);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_map_item_no_data).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.list_near_parking_view)).getChildCount());

        // Rows shown, then a re-query that fails in any way leaves no row beside the panel.
        MockResponse rows = new MockResponse().setBody(parkList("702"));
        // A one-element array lets the test change the answer that the anonymous dispatcher
        // returns.
        final MockResponse[] answer = {rows};
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the park list query gets the chosen answer; every other request gets 404.
                return request.getRequestLine().contains(Constants.QUERY_PARKING_LIST)
                        ? answer[0] : new MockResponse().setResponseCode(404);
            }
        });
        home = homeAt(CENTRE_LAT, CENTRE_LNG);
        ViewGroup list = home.findViewById(R.id.list_near_parking_view);
        View panel = home.findViewById(R.id.rl_map_item_no_data);
        // Three ways a query can fail: an error status, a dropped connection and a body that is
        // not JSON.
        MockResponse[] failures = {new MockResponse().setResponseCode(502),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST), new MockResponse().setBody("not json")};
        for (MockResponse failure : failures) {
            assertEquals(1, list.getChildCount());
            answer[0] = failure;
            backToHomeTab(home);
            assertEquals(0, list.getChildCount());
            assertEquals(View.VISIBLE, panel.getVisibility());
            // Restores the good answer and queries again, so the next pass starts with one row.
            answer[0] = rows;
            backToHomeTab(home);
        }
    }

    /** Leaves the home tab and comes back to it, which queries the parks again. */
    private void backToHomeTab(HomepageFragmentActivity home) {
        home.findViewById(R.id.rlayout_surround).performClick();
        settle();
        home.findViewById(R.id.rlayout_home_page).performClick();
        settle();
    }

    @Test
    public void distanceShowsWholeMetresBelow1000AndKilometresFrom1000() throws Exception {
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        // The expected texts below show the rule. 999.9 keeps whole metres, giving 999m. 1000 and
        // 1099 both give 1km. 1100 gives 1.1km and 2345 gives 2.3km, so kilometres are cut, not
        // rounded, to one decimal and a zero decimal is dropped.
        final String answer = parkList("999.9", "1000", "1099", "1100", "2345");
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(answer);
            }
        });
        // The surround tab's list is used because it shows all five parks, while the home tab
        // shows only three rows.
        home.findViewById(R.id.rlayout_surround).performClick();
        settle();
        ViewGroup list = home.findViewById(R.id.list_surround_parking_view);
        String[] shown = {"距离我999m", "距离我1km", "距离我1km", "距离我1.1km", "距离我2.3km"};
        assertEquals(shown.length, list.getChildCount());
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], text(list.getChildAt(i), R.id.tv_distance));
        }
    }

    /** A park query's answer with one park at each distance. */
    private static String parkList(String... ranges) {
        // Parks are joined with commas, with none before the first. Every park is identical except
        // its range, so parkList("702") gives one park 702 m away.
        StringBuilder parks = new StringBuilder();
        for (String range : ranges) {
            parks.append(parks.length() == 0 ? "" : ",").append("{\"parkelecid\":\"P\",\"type\":\"20\",\"name\":\"n\","
                    + "\"adr\":\"a\",\"gps\":\"120.16,30.27\",\"carseatsum\":\"9\",\"carseatleft\":\"1\",\"ifsupporthold\":"
                    + "\"0\",\"ifparse\":\"0\",\"fareruleid\":\"\",\"fareruledesc\":\"\",\"chargeshow\":\"\",\"isRecommend\":"
                    + "\"0\",\"ifelec\":\"0\",\"range\":\"").append(range).append("\"}");
        }
        // Wrapped as a success answer with code "200".
        return "{\"code\":\"200\",\"data\":{\"parklist\":[" + parks + "]}}";
    }

    private HomepageFragmentActivity homeAt(double latitude, double longitude) {
        // The permission is granted before launch, so the page finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Enables GPS and makes the given point its last known fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return launch(HomepageFragmentActivity.class, null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
