package com.galsatix.nctc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.base.GlobalApplication;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.http.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in (surefire points the JVM's proxy at
 * it on 127.0.0.1), waits for its requests, and closes what a test opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** Backend users: one with orders, charging and unread messages but no car; one with a car. */
    protected static final String TOKEN_BUSY = "a3f1c9e27b5d4e08a1c6f2b9d7e4c350";
    protected static final String TOKEN_CAR = "5e8b2d7c41f94a6b9c03e1d8f2a7b614";
    protected static final String TOKEN_TWO_OWED = "c7d40e9a2f6b4815b3e8a0d9c5f1b276";
    /** The backend's city centre (Wulin Square, Hangzhou). */
    protected static final double CENTRE_LAT = 30.2737;
    protected static final double CENTRE_LNG = 120.1644;
    /** The backend stand-in's port, where surefire points the proxy (18080 unless -Dbackend.port says otherwise). */
    private static final String BACKEND_PORT = System.getProperty("http.proxyPort", "18080");

    protected GlobalApplication app;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private MockWebServer mMock;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start(Integer.parseInt(BACKEND_PORT));
    }

    @Before
    public void setUpApp() {
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        GlobalApplication.hadShowCarDialog = false;
        settle();
    }

    @After
    public void closeAll() throws Exception {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = mControllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        settle();
        System.setProperty("http.proxyPort", BACKEND_PORT);
        client().connectionPool().evictAll();
        if (mMock != null) {
            mMock.shutdown();
        }
    }

    /** Starts an activity as the system does and lets its first requests answer. */
    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        mControllers.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Ends a launched activity as the system does when the user leaves it for good. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : mControllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        settle();
    }

    /** Follows the last activity start of the app into a running activity. */
    protected Activity follow() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request of the app is in flight and the main looper has run what they posted. */
    protected void settle() {
        Dispatcher dispatcher = client().dispatcher();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            sleep(10);
        }
        fail("requests still running");
    }

    /** Lets the main looper's clock run on by ms, in 10 ms steps so that re-posted tasks keep their pace. */
    protected void advance(long ms) {
        for (long step = 0; step < ms; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - step)));
        }
        settle();
    }

    /** Points the app at its own mock server for the rest of the test. */
    protected MockWebServer mockServer() throws Exception {
        // Image downloads of earlier screens must not take the answers a test queues.
        ImageLoader.getInstance().stop();
        mMock = new MockWebServer();
        mMock.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getRequestLine().contains("/img/")
                        ? new MockResponse().setResponseCode(404) : super.dispatch(request);
            }
        });
        mMock.start();
        System.setProperty("http.proxyPort", String.valueOf(mMock.getPort()));
        // Pooled connections still lead to the backend stand-in.
        client().connectionPool().evictAll();
        return mMock;
    }

    /** Logs in as the login page does: through WebViewActivity's JavaScript bridge. */
    protected void login(String token) throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("WEBVIEW_URL_INTENT", Constants.MY_HOMEPAGE_LOGIN)
                .putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        WebViewActivity page = launch(WebViewActivity.class, intent);
        Object bridge = bridgeOf(page);
        Method save = bridge.getClass().getMethod("saveLoginInfo", String.class, String.class, String.class, String.class);
        save.invoke(bridge, token, "md5-" + token, "{\"userId\":\"u-" + token + "\",\"userName\":\"tester\"}", "{}");
        settle();
    }

    /** The object a page reaches as window.android. */
    protected static Object bridgeOf(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
    }

    /** Runs code that ends the process, with the exit stopped; fails when it does not exit. */
    @SuppressWarnings("removal")
    protected static void expectExit(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // System.exit was called.
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static OkHttpClient client() {
        try {
            Field field = HttpUtils.class.getDeclaredField("mClient");
            field.setAccessible(true);
            return (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
