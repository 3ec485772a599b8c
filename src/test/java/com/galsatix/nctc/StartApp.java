/*
 * Drives the app through a fixed tour under Robolectric with native graphics and writes a PNG of
 * each screen it reaches. start grants permissions and seeds a GPS fix and a back camera. It then
 * launches the splash and clicks through the dialogs, tabs, navigation popup, web page and camera
 * screens, calling shot after each step. shot polls the image loader's executors through loading
 * before drawing. surface fires surface creation so the camera screens run their preview setup.
 * The steps depend on order: each follow or getLatestDialog picks up whatever the previous click
 * started.
 */
package com.galsatix.nctc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.galsatix.nctc.activity.camera.LicensePlateRecognitionActivity;
import com.galsatix.nctc.activity.common.SplashActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** The start command: runs the app from its splash through every screen into target/screens/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        // Grants the location, camera, storage and phone-state permissions before any activity
        // starts, so permission checks made during launch see them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // A fix at the harness's centre coordinates is stored as the last known location of an
        // enabled GPS provider, and lookups of the device position read it from there.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(CENTRE_LAT);
        fix.setLongitude(CENTRE_LNG);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Registers one back-facing camera with id 0 and 90-degree orientation, so camera lookups
        // in the simulated device find a camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        // The first 1000 ms lets the splash draw before its shot. The further 3000 ms passes its
        // delay, and follow then returns the started activity, which is used as home.
        SplashActivity splash = launch(SplashActivity.class, null);
        advance(1000);
        shot(splash, "01-splash");
        advance(3000);
        Activity home = follow();
        // The privacy dialog and then the version dialog are each taken as the latest dialog after
        // the previous click and settle, because closing one is what brings up the next.
        Dialog privacy = ShadowDialog.getLatestDialog();
        shot(privacy.getWindow().getDecorView(), "02-privacy-dialog");
        privacy.findViewById(R.id.btn_positive).performClick();
        settle();
        Dialog version = ShadowDialog.getLatestDialog();
        shot(version.getWindow().getDecorView(), "03-version-dialog");
        version.findViewById(R.id.rl_version_close).performClick();
        settle();

        // The tab ids and file names pair by index. Home is clicked last so the following scroll
        // acts on the home page, while its name "04-tab-home" still sorts the pictures in page
        // order.
        int[] tabs = {R.id.rlayout_surround, R.id.rlayout_car_service, R.id.rlayout_my, R.id.rlayout_home_page};
        String[] names = {"05-tab-surround", "06-tab-car-service", "07-tab-user", "04-tab-home"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            settle();
            shot(home, names[i]);
        }
        ScrollView page = (ScrollView) home.findViewById(R.id.scroll_home_page);
        // Scrolling by the whole content height is clamped by the ScrollView to its bottom, which
        // brings the news section into view.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        shot(home, "04b-tab-home-news");

        ViewGroup parks = (ViewGroup) home.findViewById(R.id.list_near_parking_view);
        // The first nearby-parking row's navigation icon opens a popup. It is drawn through its
        // content's root view because it has no activity window, and it is dismissed so later
        // shots don't include it.
        parks.getChildAt(0).findViewById(R.id.iv_parking_navigation).performClick();
        settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        shot(popup.getContentView().getRootView(), "08-navigation-popup");
        popup.dismiss();

        // Each click starts an activity that follow returns. The plate-recognition screen is
        // launched directly instead.
        home.findViewById(R.id.tv_more_news).performClick();
        shot(follow(), "09-webview");
        home.findViewById(R.id.rl_item_scan).performClick();
        shot(surface(follow(), R.id.surface_capture), "10-capture");
        shot(surface(launch(LicensePlateRecognitionActivity.class, null), R.id.surfaceViwe_video), "11-plate-camera");
    }

    /** Creates the activity's camera surface as the system would once the window shows. */
    private Activity surface(Activity activity, int id) {
        // Every callback registered on the fake holder is told the surface exists, using the
        // view's own holder. settle then runs whatever work they posted.
        SurfaceView view = (SurfaceView) activity.findViewById(id);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        settle();
        return activity;
    }

    private void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    /** Waits for the image loader, then draws a window's root view (laid out by its window) into target/screens/name.png. */
    private void shot(View root, String name) throws Exception {
        // Polls at most 500 times, 10 ms apart (about 5 seconds), and stops as soon as loading
        // reports idle. The shot is still taken if loading never goes idle.
        for (int i = 0; i < 500 && loading(); i++) {
            sleep(10);
            settle();
        }
        settle();
        // The size comes from the root's last layout. An unmeasured view has width 0, and
        // createBitmap rejects zero dimensions with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory. mkdirs simply
        // returns false when the directory already exists, and PNG ignores the quality of 100
        // because it is lossless.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** True while the image loader still has a download or a decode running or queued. */
    private static boolean loading() throws Exception {
        // Reads private fields of the ImageLoader singleton by reflection, so a renamed field
        // makes getDeclaredField throw NoSuchFieldException. A field that isn't a
        // ThreadPoolExecutor, null included, counts as idle.
        Object engine = field(ImageLoader.getInstance(), "engine");
        for (String name : new String[] {"taskExecutor", "taskExecutorForCachedImages", "taskDistributor"}) {
            Object executor = field(engine, name);
            if (executor instanceof ThreadPoolExecutor && (((ThreadPoolExecutor) executor).getActiveCount() > 0
                    || !((ThreadPoolExecutor) executor).getQueue().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, and
        // setAccessible lets private fields be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
