/*
 * Provides a width and height that setScreenSize fills from RegUtils.getScreenSize, taking index 0
 * as width and 1 as height.
 */
package com.galsatix.nctc.activity.camera.base;

import android.app.Activity;

import com.galsatix.nctc.activity.camera.tools.RegUtils;

/**
 * base activity
 */
public abstract class BaseActivity extends Activity {

    protected int width, height;

    public void setScreenSize() {
        int[] size_x_y = RegUtils.getScreenSize(this);
        width = size_x_y[0];
        height = size_x_y[1];
    }
}
