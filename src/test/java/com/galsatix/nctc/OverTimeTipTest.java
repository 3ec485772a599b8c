/*
 * Builds the overtime tip on a capture page and checks two things: construction alone shows it and
 * clears the shared GlobalApplication.showTipOverTime flag, and a click on either the OK button or
 * the content view dismisses it and sets the flag again.
 */
package com.galsatix.nctc;

import android.app.Activity;

import com.galsatix.nctc.activity.CaptureActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.view.ParkingOverTimePopupWindow;

import org.junit.Test;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overtime tip shows itself, and a tap dismisses it. */
public class OverTimeTipTest extends AppHarness {

    @Test
    public void tipShowsWhenBuiltAndATapAnywhereDismissesIt() {
        Activity page = launch(CaptureActivity.class, null);
        ParkingOverTimePopupWindow tip = new ParkingOverTimePopupWindow(page);
        // The test never calls a show method, so the constructor must show the window itself,
        // making this instance the latest popup.
        assertSame(tip, shadowOf(app).getLatestPopupWindow());
        assertTrue(tip.isShowing());
        assertFalse(GlobalApplication.showTipOverTime);
        tip.getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(tip.isShowing());
        assertTrue(GlobalApplication.showTipOverTime);

        // A tap beside the button counts too.
        tip = new ParkingOverTimePopupWindow(page);
        assertFalse(GlobalApplication.showTipOverTime);
        tip.getContentView().performClick();
        assertFalse(tip.isShowing());
        assertTrue(GlobalApplication.showTipOverTime);
    }
}
