/*
 * Tests the surround tab of HomepageFragmentActivity, whose parking query starts from a location
 * stored on the app before launch. The first test checks the list rows and the navigation popup,
 * which builds a directions URI for an installed map app. It then checks that back returns to the
 * home tab and that the back key there starts the exit countdown. The second shuts the mock server
 * down so the query fails, and checks the no-data text.
 */
package com.galsatix.nctc;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The surround tab (MapSurroundFragment). */
public class SurroundTabTest extends AppHarness {

    @Test
    public void parksAroundTheStoredLocationOpenNavigationAndBackReturnsHome() {
        // The stored coordinates and address, not a device fix, are the query origin and the
        // origin point and name in the navigation URI.
        app.setLocationLatitude(CENTRE_LAT);
        app.setLocationLongtitude(CENTRE_LNG);
        app.setLocationAddress("武林广场");
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        home.findViewById(R.id.rlayout_surround).performClick();
        settle();
        ViewGroup list = home.findViewById(R.id.list_surround_parking_view);
        // The harness's default answer yields five rows; the last row's distance reads 2.4km.
        assertEquals(5, list.getChildCount());
        assertEquals("武林广场地下停车场", text(list.getChildAt(0), R.id.tv_parking_name));
        assertEquals("距离我2.4km", text(list.getChildAt(4), R.id.tv_distance));
        assertEquals(View.GONE, home.findViewById(R.id.tv_surround_no_data).getVisibility());

        View row = list.getChildAt(2);
        // Installing a package under this name in the shadow package manager makes that map app
        // count as present, so the popup's option for it can start its directions URI.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        row.findViewById(R.id.iv_parking_navigation).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_open_baidu_navigation).performClick();
        // The origin comes from the stored location with the URI-encoded address as its name. The
        // destination is row 2's park, and the mode is driving.
        assertEquals("baidumap://map/direction?origin=latlng:30.2737,120.1644|name:" + Uri.encode("武林广场")
                + "&destination=latlng:30.266322,120.161291|name:" + Uri.encode("杭州市拱墅区延安路385号") + "&mode=driving",
                shadowOf(app).getNextStartedActivity().getDataString());

        ViewPager tabs = home.findViewById(R.id.viewpager_main);
        // The surround back button moves the ViewPager to page 0, the home tab.
        home.findViewById(R.id.tv_surround_back).performClick();
        assertEquals(0, tabs.getCurrentItem());
        // On the home tab the back key starts the exit countdown.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedQueryShowsTheNoDataText() throws Exception {
        app.setLocationLatitude(CENTRE_LAT);
        app.setLocationLongtitude(CENTRE_LNG);
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        // The no-data text starts hidden before the tab is opened.
        assertEquals(View.GONE, home.findViewById(R.id.tv_surround_no_data).getVisibility());
        // With the server shut down, the query started by the tab click fails: the list stays
        // empty and the no-data text shows.
        mockServer().shutdown();
        home.findViewById(R.id.rlayout_surround).performClick();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_surround_no_data).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.list_surround_parking_view)).getChildCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
