package com.galsatix.nctc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.base.GlobalApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnorio.platereg.JsPlateClient;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What GlobalApplication.onCreate sets up. */
public class AppStartTest extends AppHarness {

    @Test
    public void firstStartFetchesTheSwitchListOnceAndKeepsOneDeviceId() throws Exception {
        // The host created the app before this test; its switch-list answer has been handled.
        assertTrue(PreferencesUtils.getAppBoolean(app, "WHETHERORNOT_LOAD_CONFIGURATION", false));
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "switch_configuration.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(saved.contains("路边停车"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(app.isLogin());
        // No plate key: the engine refused to start and only logged it.
        assertFalse(JsPlateClient.isInitStatus());
        // The id is stored in preferences and mirrored in a static field, and both must hold the
        // same non-empty value.
        String deviceId = PreferencesUtils.getAppString(app, "DEVICE_ID");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, GlobalApplication.deviceId);

        // The next launch asks for nothing and keeps the same id; a cached fix gives the position,
        // and the city is looked up, not taken from the provider's name.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the latitude is set, because the test reads back only the latitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(CENTRE_LAT);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // From here on, requests go to a mock with no queued answers, so any request would be
        // counted below.
        MockWebServer mock = mockServer();
        // Calling onCreate again plays the part of the next launch, with the saved flag and device
        // id already in place.
        app.onCreate();
        settle();
        // Zero requests means the saved flag stopped a second switch-list fetch.
        assertEquals(0, mock.getRequestCount());
        assertEquals(deviceId, PreferencesUtils.getAppString(app, "DEVICE_ID"));
        assertEquals(CENTRE_LAT, app.getLocationLatitude(), 0);
        assertEquals("", app.getLocationCity());
    }

    @Test
    public void garbledOrFailedSwitchListLeavesTheFlagFalse() throws Exception {
        MockWebServer mock = mockServer();
        // The first start gets a body whose list holds only a fid, which must not set the flag;
        // the second start gets a 500.
        mock.enqueue(new MockResponse().setBody("{\"data\":{\"functionList\":[{\"fid\":\"F01\"}]}}"));
        mock.enqueue(new MockResponse().setResponseCode(500));
        // Clears the flag the host's start left set, so that onCreate fetches the list again.
        app.setWhetherLoadConfiguration(false);

        app.onCreate();
        settle();
        // The trailing space in the match makes the path end exactly there, before the request
        // line's HTTP version.
        assertTrue(mock.takeRequest(5, TimeUnit.SECONDS).getRequestLine().contains("/jst-park-app/switch/list "));
        // The read defaults to true, so false proves a false value was actually written.
        assertFalse(PreferencesUtils.getAppBoolean(app, "WHETHERORNOT_LOAD_CONFIGURATION", true));

        app.onCreate();
        settle();
        // Two requests in total: the flag stayed false after the first, so the second start
        // fetched again, and the 500 left it false too.
        assertEquals(2, mock.getRequestCount());
        assertFalse(GlobalApplication.isWhetherLoadConfiguration());
    }
}
