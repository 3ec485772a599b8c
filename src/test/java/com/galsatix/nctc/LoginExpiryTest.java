/*
 * Robolectric tests that some server answers log the user out and clear the stored credentials
 * while others leave the login alone. They do this by launching the home page or by rerunning
 * application startup against a queued body.
 */
package com.galsatix.nctc;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An answer that says the login has expired logs the user out. */
public class LoginExpiryTest extends AppHarness {

    @Test
    public void unknownTokenIsLoggedOutByTheHomePageQueries() throws Exception {
        // Logs in with a literal token.
        login("00000000000000000000000000000000");
        assertTrue(app.isLogin());
        app.setWhetherShowAppPrivacyPolicy(true);
        launch(HomepageFragmentActivity.class, null);
        // Launching the home page ends the login and empties the stored TOKEN and MD5KEY.
        assertFalse(app.isLogin());
        assertEquals("", PreferencesUtils.getAppString(app, "TOKEN"));
        assertEquals("", PreferencesUtils.getAppString(app, "MD5KEY"));
    }

    @Test
    public void resType09OrCode2001LogOutOtherAnswersDoNot() throws Exception {
        login(TOKEN_BUSY);
        MockWebServer mock = mockServer();
        // A non-JSON body and a success answer must both keep the login; the body serves as the
        // assertion message.
        for (String body : new String[]{"<html>busy</html>", "{\"code\":\"200\",\"resType\":\"00\"}"}) {
            answerSwitchList(mock, body);
            assertTrue(body, app.isLogin());
        }
        answerSwitchList(mock, "{\"resType\":\"09\"}");
        assertFalse(app.isLogin());
        // Logs in again, so the code 2001 case starts from the same state.
        login(TOKEN_BUSY);
        answerSwitchList(mock, "{\"code\":\"2001\"}");
        assertFalse(app.isLogin());
    }

    /**
     * Queues one body, turns configuration loading off and reruns the application's onCreate, so
     * the request it sends gets that body.
     */
    private void answerSwitchList(MockWebServer mock, String body) {
        mock.enqueue(new MockResponse().setBody(body));
        app.setWhetherLoadConfiguration(false);
        app.onCreate();
        settle();
    }
}
