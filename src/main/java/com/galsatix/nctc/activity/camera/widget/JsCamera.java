package com.galsatix.nctc.activity.camera.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.nctc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import js.com.carplate.constant.JsConstant;
import js.com.carplate.constant.RegModeType;
import js.com.carplate.util.BitmapScaler;

/**
 * 后置摄像头：预览、取帧、闪光灯、截图与保存
 */
public class JsCamera implements Camera.PreviewCallback {

    private Activity mActivity;
    private int mRegMode;
    private int mRotation;
    private CameraCallBack mCallBack;
    private Camera mCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * 识别成功后视频模式不再送帧
     */
    private boolean mRegSuc;
    /**
     * 图片模式：拍照后送出下一帧
     */
    private boolean mTakePicture;

    public JsCamera(Activity activity, int regMode, int rotation, CameraCallBack callBack) {
        mActivity = activity;
        mRegMode = regMode;
        mRotation = rotation;
        mCallBack = callBack;
    }

    /**
     * 后置摄像头 id，没有时为 -1
     */
    public static int findBackFacingCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the back camera and previews on the holder; false (with a toast) when it cannot.
     */
    public boolean startPreview(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(findBackFacingCamera());
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(mRotation);
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeCamera();
            mCallBack.showToast("相机打开失败");
            return false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mRegMode == RegModeType.REG_MODE_VIDEO) {
            if (!mRegSuc) {
                mCallBack.getResultAction(data);
            }
        } else if (mTakePicture) {
            mTakePicture = false;
            saveBitmap(nv21ToBitmap(data, new Rect(0, 0, mPreviewWidth, mPreviewHeight)), getPicSavePath());
            mCallBack.getResultAction(data);
        }
    }

    /**
     * 拍照：下一帧保存为 getPicSavePath() 并交给识别
     */
    public void takePicture() {
        mTakePicture = true;
    }

    /**
     * 闪光灯开关
     */
    public void flashControl(ImageView icon, TextView label) {
        Camera.Parameters parameters = mCamera.getParameters();
        boolean flashOn = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        icon.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        label.setText(flashOn ? "闪光灯开" : "闪光灯关");
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    /**
     * The viewfinder square (its top-left and side) in frame coordinates, clipped to the frame.
     */
    public Rect getScanRect() {
        int[] xy = mCallBack.getScanBitmapRetXy();
        int side = mCallBack.getScanBitampWidth();
        Rect rect = new Rect(xy[0], xy[1], xy[0] + side, xy[1] + side);
        if (!rect.intersect(0, 0, mPreviewWidth, mPreviewHeight)) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * 截取取景框内的图像，宽度超过 output_bitmap_size 时等比缩小
     */
    public Bitmap createOutputBitmap(byte[] data) {
        Bitmap bitmap = nv21ToBitmap(data, getScanRect());
        int maxWidth = JsConstant.output_bitmap_size;
        if (bitmap.getWidth() > maxWidth) {
            bitmap = BitmapScaler.scale(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        }
        return bitmap;
    }

    /**
     * Converts the part of an NV21 frame inside rect to an ARGB bitmap.
     */
    private Bitmap nv21ToBitmap(byte[] nv21, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        int frameSize = mPreviewWidth * mPreviewHeight;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int frameY = rect.top + y;
            for (int x = 0; x < width; x++) {
                int frameX = rect.left + x;
                int luma = nv21[frameY * mPreviewWidth + frameX] & 0xff;
                int uvIndex = frameSize + (frameY >> 1) * mPreviewWidth + (frameX & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : (value > 255 ? 255 : (int) value);
    }

    /**
     * 保存识别图片（与拍照图片同目录），返回路径；失败返回 ""
     */
    public String saveRegBitmap(Bitmap bitmap) {
        File file = new File(new File(getPicSavePath()).getParentFile(), "reg_" + System.currentTimeMillis() + ".jpg");
        return saveBitmap(bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : "";
    }

    private boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setRegSuc(boolean regSuc) {
        mRegSuc = regSuc;
    }

    /**
     * 拍照图片路径：应用外部文件目录，没有时用内部文件目录
     */
    public String getPicSavePath() {
        File dir = mActivity.getExternalFilesDir(null);
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        return new File(dir, "plate_pic.jpg").getAbsolutePath();
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
