package com.galsatix.nctc;

import android.content.Intent;
import android.os.Looper;

import com.galsatix.nctc.activity.common.SplashActivity;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashLeadsHome() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(HomepageFragmentActivity.class.getName(), next.getComponent().getClassName());
        HomepageFragmentActivity home = Robolectric.buildActivity(HomepageFragmentActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager_main)).getAdapter().getCount());
    }
}
