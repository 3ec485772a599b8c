/*
 * A single callback that a page implements to learn that the camera preview has started on a new
 * surface.
 */
package com.galsatix.nctc.activity.camera.widget;

/**
 * 预览开始后回调页面
 */
public interface JsSurfaceViewHolderCallBack {

    void refreshPreView();
}
