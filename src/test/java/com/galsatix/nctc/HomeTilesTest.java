/*
 * Robolectric test that each service tile on the home page sends a logged-out user to the login
 * page and a logged-in user to the tile's own page. The tiles and pages arrays are parallel by
 * index. The scan tile is checked apart, because it opens the capture activity even without a
 * login.
 */
package com.galsatix.nctc;

import com.galsatix.nctc.activity.CaptureActivity;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tiles of the home page. */
public class HomeTilesTest extends AppHarness {

    @Test
    public void tilesOpenTheLoginPageWhenLoggedOutAndTheirPagesWhenLoggedIn() throws Exception {
        int[] tiles = {R.id.rl_item_room_parking, R.id.rl_item_car_pay, R.id.rl_item_road_parking,
                R.id.tv_main_item_reservation, R.id.tv_main_item_month_card, R.id.tv_main_item_move_car,
                R.id.tv_main_item_parking_share};
        String[] pages = {Constants.MAIN_ROOM_PARKING, Constants.MAIN_CAR_PAY, Constants.MAIN_ROAD_PARKING,
                Constants.MAIN_PARKING_RESERVATION, Constants.USER_MONTH_CARD, Constants.CAR_SERVICE_MOVING_CAR,
                Constants.MAIN_RENT_CAR};
        // Launched without a login, so every tile should open the login URL.
        HomepageFragmentActivity home = launch(HomepageFragmentActivity.class, null);
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            assertEquals(Constants.MY_HOMEPAGE_LOGIN, openedUrl());
        }
        home.findViewById(R.id.rl_item_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The login happens on the same page without relaunching, and it must still change where
        // the tiles lead.
        login(TOKEN_CAR);
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(pages[i], openedUrl());
        }
    }

    /**
     * Fails with a null pointer if the click started nothing.
     */
    private String openedUrl() {
        return shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT");
    }
}
