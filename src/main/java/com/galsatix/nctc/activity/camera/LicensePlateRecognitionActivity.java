/*
 * A plate-recognition camera page that takes its recognition mode from the intent and then sets up
 * the scan view.
 */
package com.galsatix.nctc.activity.camera;

import com.galsatix.nctc.activity.camera.base.CameraBaseActivity;

import js.com.carplate.constant.RegModeType;

/**
 * 车牌识别相机页面
 */
public class LicensePlateRecognitionActivity extends CameraBaseActivity {

    @Override
    protected void initData() {
        // The mode is image unless the regMode extra says otherwise, and it is set before
        // initScanView is called.
        regMode = getIntent().getIntExtra("regMode", RegModeType.REG_MODE_IMG);
        initScanView();
    }
}
