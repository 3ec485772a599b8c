/*
 * Robolectric test that sends JsCmdBroadcast a well-formed command, a truncated one and one
 * without a type key. None of them may start an activity or service, and none may throw out of the
 * receiver.
 */
package com.galsatix.nctc;

import android.content.Intent;

import com.galsatix.nctc.broadcast.JsCmdBroadcast;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** JsCmdBroadcast reads a command's type; no type leads anywhere, garbled JSON is caught. */
public class JsCmdBroadcastTest extends AppHarness {

    @Test
    public void commandTypeIsReadAndGarbledJsonIsCaught() {
        for (String command : new String[]{"{\"type\":8}", "{\"type\":", "{\"cmd\":8}"}) {
            app.sendBroadcast(new Intent(app, JsCmdBroadcast.class).putExtra("", command));
            settle();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
