/*
 * Ties the camera to the surface's lifecycle: a new surface opens the camera and, if that
 * succeeds, tells the page; size changes go to JsCamera; losing the surface closes the camera.
 */
package com.galsatix.nctc.activity.camera.widget;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 随 SurfaceView 的创建和销毁打开、关闭相机
 */
public class JsSurfaceViewHolder implements SurfaceHolder.Callback {

    private JsCamera mJsCamera;
    private JsSurfaceViewHolderCallBack mCallBack;

    public JsSurfaceViewHolder(SurfaceView surfaceView, JsCamera jsCamera, JsSurfaceViewHolderCallBack callBack) {
        mJsCamera = jsCamera;
        mCallBack = callBack;
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // refreshPreView runs only when the camera opened; on failure JsCamera has already shown a
        // toast.
        if (mJsCamera.startPreview(holder)) {
            mCallBack.refreshPreView();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This is called at least once right after surfaceCreated, and it gives getScanRect the
        // surface size it divides by.
        mJsCamera.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mJsCamera.closeCamera();
    }
}
