/*
 * Tests the home page's car service tab, which must list seven tiles with set names and icons,
 * each opening an internal web page. Before login a tile opens the login page. After logging in
 * with the user who has a car, tiles 0, 1 and 6 carry the token in their URL, while tiles 2 and 5
 * carry a service type instead.
 */
package com.galsatix.nctc;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car service tab's tiles, login-gated, with the token for types 0, 1 and 6. */
public class CarServiceTabTest extends AppHarness {
    /**
     * Expected tile labels in grid order, matched by index with ICONS.
     */
    private static final String[] NAMES = {"汽车美容", "维修养护", "车辆年检", "特惠加油", "本地生活", "汽车估值", "查违章"};
    private static final int[] ICONS = {R.drawable.icon_car_item_wash, R.drawable.icon_car_item_maintenance,
            R.drawable.icon_car_item_car_check, R.drawable.icon_car_item_preferential_refueling,
            R.drawable.icon_car_item_local_life, R.drawable.icon_car_item_car_valuation, R.drawable.icon_car_item_illegal};

    @Test
    public void tilesOpenTheirPagesAfterLogin() throws Exception {
        app.setWhetherShowAppPrivacyPolicy(true);
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        // Switches to the car service tab; settle lets its requests answer before the grid is
        // read.
        home.findViewById(R.id.rlayout_car_service).performClick();
        settle();
        GridView grid = (GridView) home.findViewById(R.id.grid_main_item);
        // All seven tiles must be laid out as children of the grid.
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(NAMES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_service_item_name)).getText().toString());
            ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_service_item_img);
            // Icons are compared by the resource id each drawable was created from.
            assertEquals(ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Logged out, the tile opens the login page; after logging in there, the tile's own page.
        assertEquals(Constants.MY_HOMEPAGE_LOGIN, tap(grid, 0));
        login(TOKEN_CAR);
        // The same tile now opens its own page, with the login token appended as a query
        // parameter.
        assertEquals(Constants.CAR_SERVICE_TO_WASH_CAR + "?token=" + TOKEN_CAR, tap(grid, 0));
        assertEquals(Constants.CAR_SERVICE_TO_MAINTAIN + "?token=" + TOKEN_CAR, tap(grid, 1));
        // Tiles 2 and 5 pass service types 1 and 4 with no token.
        assertEquals(Constants.CAR_OWNER_SERVICE + "?serviceType=1", tap(grid, 2));
        assertEquals(Constants.CAR_OWNER_SERVICE + "?serviceType=4", tap(grid, 5));
        assertEquals(Constants.CAR_SERVICE_PECCANCY + "?token=" + TOKEN_CAR, tap(grid, 6));
    }

    private String tap(GridView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.rl_service_item).performClick();
        // Each tap must start an activity; getNextStartedActivity also removes that intent from
        // the queue, so each tap reads only its own start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every tile must open an internal web view, and the URL returned here is what the test
        // compares.
        assertTrue(intent.getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", false));
        return intent.getStringExtra("WEBVIEW_URL_INTENT");
    }
}
