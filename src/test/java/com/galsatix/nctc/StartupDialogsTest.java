/*
 * Checks the chain of dialogs HomepageFragmentActivity shows at start: privacy, version, system
 * notice and add-car hint. The first test walks the chain in order on the harness's default
 * answers and then checks that declining exits. The second installs its own dispatcher so each
 * endpoint's answer can change between launches, and it counts the dialogs each launch adds.
 * mAnswers maps a path to a body, where null means a dropped connection. mAsked records which
 * paths were requested, which shows whether the chain got past the version step.
 */
package com.galsatix.nctc;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.PreferencesUtils;
import com.galsatix.nctc.activity.homepage.HomepageFragmentActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up chain of HomepageFragment: privacy, version, system notice, add-car hint. */
public class StartupDialogsTest extends AppHarness {
    /**
     * Each path is matched against the request line followed by a space, so a longer path that
     * merely starts with one of these does not match.
     */
    private static final String VERSION = "/queryLatestVersionInfo";
    private static final String NOTICE = "/getSystemBulletin";
    private static final String CARS = "/car/list";

    private final Map<String, String> mAnswers = new HashMap<>();
    /**
     * CopyOnWriteArrayList because dispatch appends from the mock server's thread while the test
     * thread clears and reads the list.
     */
    private final List<String> mAsked = new CopyOnWriteArrayList<>();

    @Test
    public void firstRunLeadsFromPrivacyToVersionNoticeAndAddCarHint() throws Exception {
        login(TOKEN_BUSY);
        launch(HomepageFragmentActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Back does not close the privacy dialog; only its buttons answer it.
        privacy.onBackPressed();
        assertTrue(privacy.isShowing());
        TextView desc = (TextView) privacy.findViewById(R.id.dialog_desc);
        // The description holds clickable spans. The first opens the agreement page and the second
        // the privacy page, each as a started activity carrying the URL extra.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        links[0].onClick(desc);
        assertEquals(Constants.AGREEMENT_PAGE, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));
        links[1].onClick(desc);
        assertEquals(Constants.PRIVACY_PROTOCOL_PAGE, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));

        privacy.findViewById(R.id.btn_positive).performClick();
        settle();
        // Accepting stores true under this preference key, and the chain moves on to the version
        // check.
        assertTrue(PreferencesUtils.getAppBoolean(app, "WHETHER_SHOW_APPPRIVACYPOLICY", false));
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.2.0", ((TextView) version.findViewById(R.id.tv_version_num)).getText().toString());
        // A non-mandatory update keeps its close button. The ordinary-update button starts an
        // ACTION_VIEW intent for the download link and leaves the dialog open, so it is closed
        // afterwards.
        assertEquals(View.VISIBLE, version.findViewById(R.id.rl_version_close).getVisibility());
        version.findViewById(R.id.tv_ordinary_update).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.citypark.example/download/app-release-1.2.0.apk", download.getDataString());
        version.findViewById(R.id.rl_version_close).performClick();
        settle();

        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice body is split into one TextView per line, three here, checked at the first
        // and last.
        LinearLayout lines = (LinearLayout) notice.findViewById(R.id.ll_notice_desc);
        assertEquals(3, lines.getChildCount());
        assertEquals("尊敬的用户：", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("给您带来不便，敬请谅解。", ((TextView) lines.getChildAt(2)).getText().toString());
        notice.findViewById(R.id.tv_btn_ok).performClick();
        settle();

        Dialog hint = ShadowDialog.getLatestDialog();
        // The positive button of the add-car hint closes it and opens the my-car page.
        hint.findViewById(R.id.btn_positive).performClick();
        assertFalse(hint.isShowing());
        assertEquals(Constants.USER_MY_CAR, shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEW_URL_INTENT"));

        // With the accepted flag cleared, the privacy dialog shows again. Its negative button is
        // run through expectExit, and the activity must then be finishing.
        app.setWhetherShowAppPrivacyPolicy(false);
        HomepageFragmentActivity declined = launch(HomepageFragmentActivity.class, null);
        expectExit(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void failedOrGarbledVersionGoesOnForUsersAndMandatoryUpdateStops() throws Exception {
        login(TOKEN_CAR);
        app.setWhetherShowAppPrivacyPolicy(true);
        // The first key whose path appears in the request line answers it. HashMap order does not
        // matter because no key is contained in another. Unmatched paths get 404.
        mockServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> answer : mAnswers.entrySet()) {
                    if (request.getRequestLine().contains(answer.getKey() + " ")) {
                        mAsked.add(answer.getKey());
                        return answer.getValue() == null
                                ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                                : new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // A null answer drops the connection after the request, so the version check fails.
        mAnswers.put(VERSION, null);
        mAnswers.put(NOTICE, "{\"code\":\"404\"}");
        mAnswers.put(CARS, "{\"code\":\"200\",\"data\":{\"carList\":[{\"carNo\":\"浙A12345\"}]}}");
        // Failed version check, no notice, a user with a car: nothing shows.
        assertEquals(0, startAndCountDialogs());
        // A failed version check still lets the chain ask for the notice and the car list. Because
        // this user has a car, hadShowCarDialog stays false.
        assertTrue(mAsked.contains(NOTICE) && mAsked.contains(CARS));
        assertFalse(GlobalApplication.hadShowCarDialog);

        // A body that is not JSON also lets the chain go on to the notice request.
        mAnswers.put(VERSION, "<html>");
        startAndCountDialogs();
        assertTrue(mAsked.contains(NOTICE));

        // With isMandatory "1", exactly one dialog shows and it has no close button. The chain
        // stops there, so the notice is never requested.
        mAnswers.put(VERSION, "{\"data\":{\"appId\":\"JSTCAPP\",\"appLatestVersion\":\"2.0.0\",\"downLoadUrl\":\"http://api.citypark.example/app/a.apk\","
                + "\"isMandatory\":\"1\",\"versionDesc\":\"必须更新。\"}}");
        assertEquals(1, startAndCountDialogs());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_version_close).getVisibility());
        assertFalse(mAsked.contains(NOTICE));

        // With preferences cleared, even a failed version check does not reach the notice request.
        GlobalApplication.clearPreferences();
        mAnswers.put(VERSION, null);
        startAndCountDialogs();
        assertFalse(mAsked.contains(NOTICE));
    }

    private int startAndCountDialogs() {
        // mAsked is cleared and the shown-dialog count is taken before launch, so the result
        // covers only dialogs this launch added.
        mAsked.clear();
        int before = ShadowDialog.getShownDialogs().size();
        launch(HomepageFragmentActivity.class, null);
        return ShadowDialog.getShownDialogs().size() - before;
    }
}
