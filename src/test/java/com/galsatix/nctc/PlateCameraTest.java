/*
 * Runs the plate recognition page on a 1080x1920 screen with the back camera from CaptureTest, in
 * photo mode (regMode 0) and video mode (regMode 1). In photo mode, frames reach recognition only
 * after the photo button; in video mode, every frame does. Recognition is refused, so a recognised
 * frame shows the error hint. The tests also cover the flash toggle, the accelerometer listener,
 * and the viewfinder view added to rl_surface and rebuilt on a surface change. Last comes the
 * release of camera and sensor on back.
 */
package com.galsatix.nctc;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.nctc.activity.camera.LicensePlateRecognitionActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plate camera on a 1080x1920 screen; the licence check refuses every recognition. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlateCameraTest extends AppHarness {

    @Test
    public void photoGoesToRecognitionWhichShowsTheErrorHintFor2s() throws Exception {
        CaptureTest.addBackCamera();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The page must register exactly one listener for this added accelerometer and drop it
        // again on back.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        LicensePlateRecognitionActivity page = open(0);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        ViewGroup surface = (ViewGroup) page.findViewById(R.id.rl_surface);
        int children = surface.getChildCount();
        ShadowCamera camera = CaptureTest.startPreview(page, R.id.surfaceViwe_video);
        // Starting the preview adds exactly one view, the viewfinder, to rl_surface.
        assertEquals(children + 1, surface.getChildCount());

        ImageView icon = (ImageView) page.findViewById(R.id.iv_light);
        TextView label = (TextView) page.findViewById(R.id.tv_light);
        // Each click flips the flash, with icon and label following, so two clicks bring it back
        // to off.
        page.findViewById(R.id.ll_light).performClick();
        assertEquals(R.drawable.ic_flash_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("闪光灯开", label.getText().toString());
        page.findViewById(R.id.ll_light).performClick();
        assertEquals(R.drawable.ic_flash_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("闪光灯关", label.getText().toString());

        View hint = page.findViewById(R.id.rl_reg_error_hint_dialog);
        // Before the photo button, frames are only previewed.
        camera.invokePreviewCallback(CaptureTest.frame(null));
        assertEquals(View.GONE, hint.getVisibility());
        page.findViewById(R.id.ll_takephoto).performClick();
        // After the photo button, the next frame is saved as plate_pic.jpg under the external
        // files dir, or the internal one when that is null, and the refusal shows the hint.
        camera.invokePreviewCallback(CaptureTest.frame(null));
        assertEquals(View.VISIBLE, hint.getVisibility());
        File dir = page.getExternalFilesDir(null) != null ? page.getExternalFilesDir(null) : page.getFilesDir();
        assertTrue(new File(dir, "plate_pic.jpg").exists());
        // The hint is hidden by a 2 s timer on its own thread.
        long start = System.currentTimeMillis();
        // Idling the main looper lets the timer's posted hide run; the loop gives up after 6 s,
        // and the 1.5 s lower bound shows the hint was not hidden at once.
        while (hint.getVisibility() == View.VISIBLE && System.currentTimeMillis() - start < 6000) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(System.currentTimeMillis() - start >= 1500);

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertTrue(camera.isReleased());
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void videoModeSendsEveryFrameAndHasNoPhotoButton() throws Exception {
        CaptureTest.addBackCamera();
        LicensePlateRecognitionActivity page = open(1);
        assertEquals(View.GONE, page.findViewById(R.id.ll_takephoto).getVisibility());
        CaptureTest.startPreview(page, R.id.surfaceViwe_video).invokePreviewCallback(CaptureTest.frame(null));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_reg_error_hint_dialog).getVisibility());

        // A new surface size remakes the viewfinder in its place.
        ViewGroup surface = (ViewGroup) page.findViewById(R.id.rl_surface);
        // Keeps the current last child, the viewfinder, to check below that the surface change
        // replaces it.
        View viewfinder = surface.getChildAt(surface.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) page.findViewById(R.id.surfaceViwe_video)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Calls each registered callback as a real surface would for a 1920x1080 size.
            // Afterwards the viewfinder must be a new view and the second of exactly two children,
            // not one added beside the old.
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, 1920, 1080);
        }
        assertEquals(2, surface.getChildCount());
        assertNotSame(viewfinder, surface.getChildAt(1));
        page.findViewById(R.id.ll_input).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Launches the page with regMode in its intent: 0 for photo mode, 1 for video mode.
     */
    private LicensePlateRecognitionActivity open(int regMode) {
        return launch(LicensePlateRecognitionActivity.class,
                new Intent(app, LicensePlateRecognitionActivity.class).putExtra("regMode", regMode));
    }
}
