package com.galsatix.nctc.activity.camera.widget;

/**
 * 相机页面给 JsCamera 的回调
 */
public interface CameraCallBack {

    /**
     * 重新生成取景框
     */
    void refreshPreView();

    /**
     * 交给页面识别的一帧 NV21 预览数据
     */
    void getResultAction(byte[] data);

    /**
     * 取景框边长
     */
    int getScanBitmapWidth();

    /**
     * 取景框左上角 X,Y，截图起始位置
     */
    int[] getScanBitmapRetXy();

    void showToast(String info);

    /**
     * 手机旋转角度 0/90/180/270
     */
    int getMadeOrientation();
}
