/*
 * Runs the push flow end to end. The home page starts ReceiveGTIntentService, and its first run
 * stores a client id that the app then returns and sends as a header on the version query. Later
 * runs carry payloads that the service turns into a web page, EventBus events or a stored flag.
 * The test registers itself on the EventBus and collects both event types in mEvents. The shared
 * isClose flag and the registration are restored in finally.
 */
package com.galsatix.nctc;

import android.Manifest;
import android.content.Intent;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.event.NewYearRedEnvelopesEvent;
import com.galsatix.nctc.event.ParkingingEvent;
import com.galsatix.nctc.service.ReceiveGTIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push client id and payloads through ReceiveGTIntentService. */
public class PushTest extends AppHarness {
    private final List<Object> mEvents = new ArrayList<>();

    /**
     * EventBus finds these handlers by the onEvent name and the parameter type once the test
     * registers itself.
     */
    public void onEvent(ParkingingEvent event) {
        mEvents.add(event);
    }

    public void onEvent(NewYearRedEnvelopesEvent event) {
        mEvents.add(event);
    }

    @Test
    public void clientIdIsKeptAndUsedAndPayloadsAreActedOn() throws Exception {
        // onCreate makes the handler once a process; the host makes an app a test.
        Field handler = GlobalApplication.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // A fresh PushHandler built from this test's app instance goes into the static field, so
        // pushes reach the current application.
        handler.set(null, app.new PushHandler());
        login(TOKEN_BUSY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(HomepageFragmentActivity.class, null);
        Intent started = null;
        // Keeps the last start of the push service among all started services.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(ReceiveGTIntentService.class.getName())) {
                started = intent;
            }
        }
        Robolectric.buildIntentService(ReceiveGTIntentService.class, started).create().handleIntent();
        settle();
        String clientId = PreferencesUtils.getAppString(app, "PUSH_CLIENTID_FLAG");
        assertFalse(clientId.isEmpty());
        assertEquals(clientId, app.getClientId());

        MockWebServer mock = mockServer();
        QueueDispatcher notFound = new QueueDispatcher();
        notFound.setFailFast(true);
        // An empty fail-fast queue answers every request at once with a failure, yet each request
        // is still recorded.
        mock.setDispatcher(notFound);
        // The positive button of the latest dialog is expected to lead to the version query
        // checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        settle();
        String sent = null;
        // Drains every recorded request and keeps the clientId header of the last version query.
        for (int i = mock.getRequestCount(); i > 0; i--) {
            RecordedRequest request = mock.takeRequest();
            if (request.getRequestLine().contains("/queryLatestVersionInfo ")) {
                sent = request.getHeader("clientId");
            }
        }
        assertEquals(clientId, sent);

        shadowOf(app).clearNextStartedActivities();
        EventBus.getDefault().register(this);
        try {
            // A 6000 payload without msgId opens nothing; with one, it opens the message page
            // whose URL carries msgId, token and md5key, and posts no event.
            push("{\"msgCode\":\"6000\"}");
            assertNull(shadowOf(app).getNextStartedActivity());
            push("{\"msgCode\":\"6000\",\"msgId\":\"M1004\"}");
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(Constants.WEBVIEW_MSG_URL + "msgId=M1004&token=" + TOKEN_BUSY + "&md5key=md5-" + TOKEN_BUSY,
                    page.getStringExtra("WEBVIEW_URL_INTENT"));
            assertTrue(mEvents.isEmpty());

            // Codes 6001 and 6004 each post one event.
            push("{\"msgCode\":\"6001\",\"msgId\":\"M1\"}");
            push("{\"msgCode\":\"6004\",\"msgId\":\"M2\"}");
            assertEquals(2, mEvents.size());
            // With isClose false a 40001 payload posts nothing; with true it posts a
            // NewYearRedEnvelopesEvent and stores NEW_YEAR_RED_ENVELOPES_STATUS as true.
            GlobalApplication.isClose = false;
            push("{\"msgCode\":\"40001\",\"msgId\":\"M3\"}");
            assertEquals(2, mEvents.size());
            GlobalApplication.isClose = true;
            push("{\"msgCode\":\"40001\",\"msgId\":\"M4\"}");
            assertTrue(mEvents.get(2) instanceof NewYearRedEnvelopesEvent);
            assertTrue(PreferencesUtils.getAppBoolean(app, "NEW_YEAR_RED_ENVELOPES_STATUS", false));
        } finally {
            GlobalApplication.isClose = true;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs the service once with the payload as UTF-8 bytes in its extra, then settles so posted
     * work finishes before the checks.
     */
    private void push(String payload) {
        Intent intent = new Intent(app, ReceiveGTIntentService.class)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildIntentService(ReceiveGTIntentService.class, intent).create().handleIntent();
        settle();
    }
}
