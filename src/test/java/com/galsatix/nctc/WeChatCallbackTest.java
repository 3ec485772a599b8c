/*
 * Launches the two callback activities with intents that carry a response type and an optional
 * error code. It collects the WXPayResultEvent payloads posted on the default EventBus through
 * onEvent. Registration sits in try/finally so the test instance never stays subscribed after the
 * test.
 */
package com.galsatix.nctc;

import android.app.Activity;
import android.content.Intent;

import com.galsatix.nctc.event.WXPayResultEvent;
import com.galsatix.nctc.wxapi.WXEntryActivity;
import com.galsatix.nctc.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's pay and sign-in callbacks. */
public class WeChatCallbackTest extends AppHarness {
    private final List<String> mResults = new ArrayList<>();

    /**
     * EventBus finds this subscriber by the public method name onEvent and its parameter type.
     */
    public void onEvent(WXPayResultEvent event) {
        mResults.add(event.getWxPayResult());
    }

    @Test
    public void payResultIsPostedAsJsEventUnpaidUnlessSaidAndBothScreensClose() {
        EventBus.getDefault().register(this);
        try {
            // Type 5 with code 0 posts payResult "0", type 5 with no code posts "-2", and type 1
            // posts nothing. Every screen finishes.
            assertTrue(open(WXPayEntryActivity.class, 5, 0).isFinishing());
            // No error code in the callback: unpaid.
            assertTrue(open(WXPayEntryActivity.class, 5, null).isFinishing());
            // Another command (sign-in) posts nothing.
            assertTrue(open(WXPayEntryActivity.class, 1, 0).isFinishing());
            assertEquals(Arrays.asList("{\"type\":8,\"payResult\":\"0\"}", "{\"type\":8,\"payResult\":\"-2\"}"), mResults);
            assertTrue(open(WXEntryActivity.class, 1, 0).isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private Activity open(Class<? extends Activity> screen, int type, Integer errCode) {
        // The type is always set; the error code is added only when given, so the no-code case can
        // be tested.
        Intent callback = new Intent(app, screen).putExtra("wechat_response_type", type);
        if (errCode != null) {
            callback.putExtra("wechat_response_errcode", errCode);
        }
        return launch(screen, callback);
    }
}
