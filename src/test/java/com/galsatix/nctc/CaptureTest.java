/*
 * Tests the QR scanner page under Robolectric on a 1080x1920 screen. The test adds a back camera
 * and launches CaptureActivity. It plays the system's surface callbacks so the page opens the
 * camera, then feeds it NV21 preview frames drawn here. A blank frame must start nothing, while a
 * frame with a QR code must open the charge input web page with the code as JSON and finish the
 * scanner. The helpers reach the page's camera through private fields, looked up by name along the
 * class chain.
 */
package com.galsatix.nctc;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galsatix.nctc.activity.CaptureActivity;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.common.Constants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR codes in camera frames open the charge input page, on a 1080x1920 screen. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CaptureTest extends AppHarness {
    /** ShadowCamera's preview size. */
    static final int W = 640, H = 480;

    @Before
    public void setUpCamera() {
        // Registered before every test so that camera id 0 exists, as a back camera, when the page
        // opens one.
        addBackCamera();
    }

    static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // This sensor orientation of 90 degrees is what the page reads back through CameraInfo.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void qrCodeInTheViewfinderOpensChargeInput() throws Exception {
        CaptureActivity page = launch(CaptureActivity.class, null);
        ViewGroup root = (ViewGroup) page.findViewById(R.id.rl_capture);
        // Counted before the preview starts; one more child afterwards shows the page added a view
        // once the camera was running.
        int children = root.getChildCount();
        ShadowCamera camera = startPreview(page, R.id.surface_capture);
        assertEquals(children + 1, root.getChildCount());

        // A frame with no code must neither start an activity nor close the page.
        camera.invokePreviewCallback(frame(null));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());

        camera.invokePreviewCallback(frame("PILE-0815"));
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.SCAN_CHARGE_INPUT, next.getStringExtra("WEBVIEW_URL_INTENT"));
        // The scanned text reaches the web page as a JSON object with a code field.
        assertEquals("{\"code\":\"PILE-0815\"}", next.getStringExtra("WEBVIEW_PARAM_INTENT"));
        assertTrue(page.isFinishing());

        // A second launch checks that the back button on its own finishes the page.
        page = launch(CaptureActivity.class, null);
        page.findViewById(R.id.tv_capture_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Creates the surface, at its size on screen, as the system would and answers the camera it opened. */
    static ShadowCamera startPreview(Activity page, int surfaceId) throws Exception {
        // The surface size comes from the laid-out view, so the callbacks receive the size the
        // view has on screen.
        SurfaceView view = (SurfaceView) page.findViewById(surfaceId);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Each registered callback is told the surface was created and then changed, in the order
        // the system sends them.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
        }
        // The page's camera holder sits in a field with either of two names, and its mCamera field
        // holds the Camera whose shadow lets the test push frames.
        return shadowOf((Camera) field(field(page, "jsCamera", "mJsCamera"), "mCamera"));
    }

    static Object field(Object owner, String... names) throws Exception {
        // Walks from the object's class up to Object, trying every name in each class, so a field
        // declared in a subclass wins over one in a superclass.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (String name : names) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(owner);
                } catch (NoSuchFieldException ignored) {
                    // Try the next name or the superclass.
                }
            }
        }
        // Reached only when no class in the chain declares any of the names.
        throw new NoSuchFieldException(Arrays.toString(names));
    }

    /** A white NV21 frame, with text as a QR code in its middle, where the viewfinder is shown. */
    static byte[] frame(String text) throws Exception {
        // NV21 is a full-size Y plane followed by a half-size interleaved VU plane: 640*480 =
        // 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] nv21 = new byte[W * H * 3 / 2];
        // Luma 0xff paints every pixel white.
        Arrays.fill(nv21, (byte) 0xff);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            for (int y = 0; y < 160; y++) {
                for (int x = 0; x < 160; x++) {
                    if (qr.get(x, y)) {
                        // Dark modules become black luma pixels, and the code is centred: rows 160
                        // to 319 and columns 240 to 399, since H/2-80 = 160 and W/2-80 = 240.
                        nv21[(H / 2 - 80 + y) * W + W / 2 - 80 + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
