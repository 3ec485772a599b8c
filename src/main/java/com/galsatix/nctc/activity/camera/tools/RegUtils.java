/*
 * Screen and angle helpers for the camera pages: the display size in pixels, the clockwise angle
 * that turns the back camera's preview to match the display, and the navigation bar height.
 */
package com.galsatix.nctc.activity.camera.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * 相机页面的屏幕与角度工具
 */
public class RegUtils {

    /**
     * 屏幕宽高，[0] 宽 [1] 高
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the display area available to the app, which can leave out system
        // decorations such as a navigation bar.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Preview rotation for the back camera: (sensor orientation - display rotation + 360) % 360.
     * Without a back camera (cameraId -1) the sensor orientation is taken as 90.
     */
    public static int getPreviewRotation(int uiRot, int cameraId) {
        int degrees = 0;
        // ROTATION_0, and any value not listed, counts as 0 degrees.
        switch (uiRot) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int orientation = 90;
        if (cameraId != -1) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;
        }
        // Adding 360 keeps the value non-negative before the modulo. For example, sensor 90 in
        // portrait gives 90; sensor 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0;
        // sensor 270 with the display at 270 also gives 0.
        return (orientation - degrees + 360) % 360;
    }

    /**
     * 导航栏高度，系统没有该尺寸时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The framework dimension is looked up by name at run time; getIdentifier returns 0 when
        // it does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
