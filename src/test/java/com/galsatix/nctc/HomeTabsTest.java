/*
 * Robolectric tests for the home activity's bottom tabs and other page-wide behaviour. Tab clicks
 * and EventBus events must both move the ViewPager and repaint every tab's icon and label colour,
 * which assertSelected checks against the parallel arrays. The back key first leaves a hidden tab
 * bar, and only two quick presses exit. Two tests drive the runtime permission flow. One grants
 * everything except storage to check the storage answer and the no-network toast. The other
 * answers each request in turn and checks their order and that the push service starts.
 */
package com.galsatix.nctc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.event.MyDotEvent;
import com.galsatix.nctc.event.ShowSurrounFragmentEvent;
import com.galsatix.nctc.event.SurroundTabGoneEvent;
import com.galsatix.nctc.service.GTPushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's tabs, back key, bus events, storage permission and network hint. */
public class HomeTabsTest extends AppHarness {
    /**
     * The five arrays are parallel, indexed by tab: 0 home, 1 surround, 2 car service, 3 my. The
     * same index is the ViewPager page.
     */
    private static final int[] TABS = {R.id.rlayout_home_page, R.id.rlayout_surround, R.id.rlayout_car_service, R.id.rlayout_my};
    private static final int[] ICONS = {R.id.imgview_home_page, R.id.imgview_surround, R.id.imgview_car_service, R.id.imgview_my};
    private static final int[] LABELS = {R.id.tv_home_page, R.id.tv_surround, R.id.tv_car_service, R.id.tv_my};
    private static final int[] ON = {R.drawable.ic_home_tab_select, R.drawable.ic_surround_tab_select,
            R.drawable.ic_car_service_tab_select, R.drawable.ic_my_tab_select};
    private static final int[] OFF = {R.drawable.ic_home_tab_unselect, R.drawable.ic_surround_tab_unselect,
            R.drawable.ic_car_service_tab_unselect, R.drawable.ic_my_tab_unselect};

    /**
     * Each test sets this before back or assertSelected reads it.
     */
    private HomepageFragmentActivity mHome;

    @Test
    public void tabsSwitchPagesIconsAndColoursAndFollowTheBus() {
        app.setWhetherShowAppPrivacyPolicy(true);
        mHome = launch(HomepageFragmentActivity.class, null);
        assertSelected(0);
        // Clicking in reverse order means every click changes the selection.
        for (int tab : new int[]{3, 2, 1}) {
            mHome.findViewById(TABS[tab]).performClick();
            assertSelected(tab);
        }
        EventBus.getDefault().post(new SurroundTabGoneEvent(true));
        assertEquals(View.GONE, mHome.findViewById(R.id.rlayout_bottom).getVisibility());
        // With the bar hidden, back returns to the home tab and shows the bar again instead of
        // prompting to exit.
        back();
        assertSelected(0);
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.rlayout_bottom).getVisibility());

        // This event switches to the surround tab without a click.
        EventBus.getDefault().post(new ShowSurrounFragmentEvent(true));
        assertSelected(1);
        EventBus.getDefault().post(new MyDotEvent(true));
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.imgview_my_dot).getVisibility());
        EventBus.getDefault().post(new MyDotEvent(false));
        assertEquals(View.GONE, mHome.findViewById(R.id.imgview_my_dot).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        mHome = launch(HomepageFragmentActivity.class, null);
        // A first back press only shows a toast asking for a second press.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(mHome.isFinishing());
        // A second press within two seconds finishes the activity; expectExit wraps the call.
        expectExit(this::back);
        assertTrue(mHome.isFinishing());
    }

    @Test
    public void storageGrantStartsPushAndDenialOrNoNetworkShowToasts() {
        // With no active network, launch shows the network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Every permission except WRITE_EXTERNAL_STORAGE is granted beforehand, so storage is the
        // only request the page makes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        mHome = launch(HomepageFragmentActivity.class, null);
        assertEquals("网络未开启,请开启网络", ShadowToast.getTextOfLatestToast());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is requested with code 2, which the results below reuse.
        assertEquals(2, shadowOf(mHome).getLastRequestedPermission().requestCode);
        assertArrayEquals(storage, shadowOf(mHome).getLastRequestedPermission().requestedPermissions);
        mHome.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取SD卡权限失败，请前往设置手动更改权限", ShadowToast.getTextOfLatestToast());
        // A denied storage answer starts no service.
        assertEquals(null, shadowOf(app).peekNextStartedService());

        mHome.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GTPushService.class.getName(), shadowOf(app).getAllStartedServices().get(0).getComponent().getClassName());
    }

    @Test
    public void permissionsAreAskedOneAfterAnotherAndNoneIsRefusedUnanswered() {
        app.setWhetherShowAppPrivacyPolicy(true);
        mHome = launch(HomepageFragmentActivity.class, null);
        // No toast may appear before any request is answered.
        assertNull(ShadowToast.getTextOfLatestToast());
        List<String> asked = new ArrayList<>();
        ShadowActivity.IntentForResult request;
        // Each pass takes the next permission dialog the activity started, grants it and feeds
        // back a granted result, so the activity moves on to its next request. The cap of ten ends
        // the loop if requests never stop coming.
        while (asked.size() < 10 && (request = shadowOf(mHome).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Only the first name of each request is recorded, so each request is expected to ask
            // for a single permission.
            asked.add(names[0]);
            shadowOf(app).grantPermissions(names);
            shadowOf(mHome).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        }
        // Only the first five requests are checked, and in this exact order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), asked.subList(0, 5));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(GTPushService.class.getName(), shadowOf(app).getAllStartedServices().get(0).getComponent().getClassName());
    }

    private void back() {
        // Sends a key-down only.
        mHome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Checks the page index, then for every tab the selected or unselected icon and the matching
     * label colour, so one wrongly painted tab fails the check.
     */
    private void assertSelected(int tab) {
        assertEquals(tab, ((ViewPager) mHome.findViewById(R.id.viewpager_main)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            ImageView icon = (ImageView) mHome.findViewById(ICONS[i]);
            assertEquals(i == tab ? ON[i] : OFF[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            int colour = app.getResources().getColor(i == tab ? R.color.navigation_bar_select : R.color.navigation_bar_noselect);
            assertEquals(colour, ((TextView) mHome.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }
}
