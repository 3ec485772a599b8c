/*
 * Calls the plate SDK with no licence key and checks how JsPlateClient reports the refusal. It
 * then checks BitmapScaler's width alignment and PlateEngine's input checks, with PlateEngine's
 * private initialized flag forced true by reflection. The flag is put back in a finally block,
 * because the engine comes from getInstance and later tests see the same object.
 */
package com.galsatix.nctc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;

import com.zalnorio.platereg.JsPlateClient;

import org.junit.Test;

import java.lang.reflect.Field;

import js.com.carplate.bean.CarPlateResponse;
import js.com.carplate.bean.JsPlateConfig;
import js.com.carplate.engine.PlateEngine;
import js.com.carplate.util.BitmapScaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The plate SDK's calls without a licence, and the size rules behind its check. */
public class PlateSdkTest extends AppHarness {

    @Test
    public void withoutAKeyInitIsRefusedAndRecognitionAnswersNotInitialised() {
        try {
            JsPlateClient.plateInit(app);
            fail("no key, yet init went on");
        } catch (IllegalArgumentException expected) {
            assertFalse(JsPlateClient.isInitStatus());
        }
        // With init refused, a bitmap of accepted size still gets code 0 and an empty plate, while
        // a null bitmap gets -3.
        CarPlateResponse response = JsPlateClient.plateRegAction(bitmap(376, 200), 0);
        assertEquals(0, response.getCode());
        assertEquals("", response.getPlateInfo().getPlateNo());
        assertEquals(-3, JsPlateClient.plateRegAction(null, 0).getCode());

        JsPlateConfig config = new JsPlateConfig(app);
        config.setUseShake(true);
        JsPlateClient.setConfig(config);
        // onDestory with shaking enabled cancels the vibrator, and a later recognition still
        // answers 0.
        JsPlateClient.onDestory();
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
        assertEquals(0, JsPlateClient.plateRegAction(bitmap(376, 200), 0).getCode());
    }

    @Test
    public void sizeRulesBehindTheCheckThenTheNativeEngineRefuses() throws Exception {
        Bitmap odd = bitmap(1023, 10);
        // alignWidth cuts 1023 down to 1020, the nearest lower multiple of four, and keeps the
        // height; an aligned bitmap comes back as the same object.
        assertEquals(1020, BitmapScaler.alignWidth(odd).getWidth());
        assertEquals(10, BitmapScaler.alignWidth(odd).getHeight());
        Bitmap aligned = bitmap(376, 10);
        assertSame(aligned, BitmapScaler.alignWidth(aligned));

        Field initialized = PlateEngine.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        PlateEngine engine = PlateEngine.getInstance();
        initialized.setBoolean(engine, true);
        try {
            assertEquals(-3, engine.recognizeBitmap(null, 0).getCode());
            // Width 380 and height 377 are refused as wrong sizes (code -1), while 376x200 passes
            // the checks and reaches the native call, which answers -2.
            assertEquals("输入图像宽高错误", engine.recognizeBitmap(bitmap(380, 200), 0).getMessage());
            assertEquals(-1, engine.recognizeBitmap(bitmap(376, 377), 0).getCode());
            CarPlateResponse response = engine.recognizeBitmap(bitmap(376, 200), 0);
            assertEquals(-2, response.getCode());
            assertEquals("未初始化算法库", response.getMessage());
        } finally {
            initialized.setBoolean(engine, false);
        }
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
