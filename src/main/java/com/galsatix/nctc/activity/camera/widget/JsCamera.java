/*
 * Drives the back camera for the camera pages and hands preview frames to a CameraCallBack page.
 * JsSurfaceViewHolder opens it with startPreview when the surface is created, passes the surface
 * size to setSurfaceSize, and closes it when the surface goes. In video mode each frame goes to
 * getResultAction until setRegSuc(true). In image mode only the frame after takePicture is saved
 * and handed over. getScanRect maps the page's viewfinder square from surface pixels into frame
 * pixels, and nv21ToBitmap and createOutputBitmap turn that region into an upright ARGB bitmap.
 */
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
    /**
     * The clockwise display angle from RegUtils.getPreviewRotation; it turns the preview and tells
     * getScanRect how to map coordinates back.
     */
    private int mRotation;
    private CameraCallBack mCallBack;
    /**
     * Null until startPreview succeeds, and null again after closeCamera.
     */
    private Camera mCamera;
    /**
     * The frame size in sensor orientation, read in startPreview; every NV21 array handed to
     * onPreviewFrame has this size.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * 后置摄像头传感器角度
     */
    private int mSensorOrientation;
    /**
     * 预览 surface 在屏幕上的宽高，取景框的坐标以它为准
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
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
        // Returns the first back-facing camera in id order.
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
            int cameraId = findBackFacingCamera();
            // A RuntimeException from open or from the parameter calls, or an IOException from
            // setPreviewDisplay, lands in the catch below.
            mCamera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            mSensorOrientation = info.orientation;
            mCamera.setPreviewDisplay(holder);
            // This only turns what is shown; the frame bytes stay in sensor orientation, which is
            // why getScanRect maps coordinates back.
            mCamera.setDisplayOrientation(mRotation);
            // The preview size is read, not set, so the frames use the camera's current size.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            // Frames go to onPreviewFrame on the looper of the thread that opened the camera.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releases whatever was already opened, so a later surface can try again.
            closeCamera();
            mCallBack.showToast("相机打开失败");
            return false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // In video mode every frame is offered until recognition succeeds.
        if (mRegMode == RegModeType.REG_MODE_VIDEO) {
            if (!mRegSuc) {
                mCallBack.getResultAction(data);
            }
        } else if (mTakePicture) {
            // Cleared first, so each takePicture saves and hands over exactly one frame.
            mTakePicture = false;
            // The whole frame, unrotated, overwrites the same plate_pic.jpg each time.
            saveBitmap(nv21ToBitmap(data, new Rect(0, 0, mPreviewWidth, mPreviewHeight), 0), getPicSavePath());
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
        // flashOn is the new state: any mode other than torch, including null, switches to torch.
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
     * The surface's size on screen; when a known size changes, the page remakes its viewfinder.
     */
    public void setSurfaceSize(int width, int height) {
        // The first report, while mSurfaceWidth is still 0, only records the size. A later report
        // with a different size calls refreshPreView: 0x0 then 1080x1920 only records, but
        // 1080x1920 then 1080x1700 refreshes.
        boolean changed = mSurfaceWidth != 0 && (width != mSurfaceWidth || height != mSurfaceHeight);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (changed) {
            mCallBack.refreshPreView();
        }
    }

    /**
     * The viewfinder square in frame coordinates, clipped to the frame. The surface shows the frame
     * turned by the rotation and stretched to the surface, so the viewfinder's surface numbers are
     * scaled to the turned frame and then turned back.
     */
    public Rect getScanRect() {
        int[] xy = mCallBack.getScanBitmapRetXy();
        int side = mCallBack.getScanBitmapWidth();
        // Worked example: a 1920x1080 frame at rotation 90 shows as 1080 wide and 1920 high on a
        // 1080x2160 surface. A viewfinder at (240, 600) with side 600 scales to left 240, top 533,
        // right 840, bottom 1066, and turning back gives the frame rect (533, 240, 1066, 840).
        boolean turned = mRotation == 90 || mRotation == 270;
        int shownWidth = turned ? mPreviewHeight : mPreviewWidth;
        int shownHeight = turned ? mPreviewWidth : mPreviewHeight;
        // Multiplying before dividing keeps integer precision; each result is truncated.
        int left = xy[0] * shownWidth / mSurfaceWidth;
        int top = xy[1] * shownHeight / mSurfaceHeight;
        int right = (xy[0] + side) * shownWidth / mSurfaceWidth;
        int bottom = (xy[1] + side) * shownHeight / mSurfaceHeight;
        Rect rect;
        // At 90 degrees, shown (x, y) comes from frame (y, height - x), so the shown right edge
        // becomes the frame's top.
        if (mRotation == 90) {
            rect = new Rect(top, mPreviewHeight - right, bottom, mPreviewHeight - left);
        } else if (mRotation == 180) {
            rect = new Rect(mPreviewWidth - right, mPreviewHeight - bottom, mPreviewWidth - left, mPreviewHeight - top);
        } else if (mRotation == 270) {
            // At 270 degrees, shown (x, y) comes from frame (width - y, x).
            rect = new Rect(mPreviewWidth - bottom, left, mPreviewWidth - top, right);
        } else {
            rect = new Rect(left, top, right, bottom);
        }
        // intersect clips the rect to the frame in place; with no overlap the rect is emptied, so
        // its width and height are 0.
        if (!rect.intersect(0, 0, mPreviewWidth, mPreviewHeight)) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * 截取取景框内的图像，按传感器和手机角度转正，宽度超过 output_bitmap_size 时等比缩小
     */
    public Bitmap createOutputBitmap(byte[] data) {
        // The turn is the sensor angle plus the phone angle: sensor 90 with phone 0 turns 90
        // clockwise, and sensor 90 with phone 270 gives 360 % 360 = 0. nv21ToBitmap treats any
        // angle other than 90, 180 or 270 as no turn.
        Bitmap bitmap = nv21ToBitmap(data, getScanRect(), (mSensorOrientation + mCallBack.getMadeOrientation()) % 360);
        int maxWidth = JsConstant.output_bitmap_size;
        if (bitmap.getWidth() > maxWidth) {
            // The height is scaled by the same factor: 1200x600 with a limit of 600 gives 600x300.
            bitmap = BitmapScaler.scale(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        }
        return bitmap;
    }

    /**
     * Converts the part of an NV21 frame inside rect to an ARGB bitmap turned clockwise by degrees.
     */
    private Bitmap nv21ToBitmap(byte[] nv21, Rect rect, int degrees) {
        int width = rect.width();
        int height = rect.height();
        // NV21 holds a full Y plane of width times height bytes, followed by interleaved V,U pairs
        // at half resolution in both directions.
        int frameSize = mPreviewWidth * mPreviewHeight;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int frameY = rect.top + y;
            for (int x = 0; x < width; x++) {
                int frameX = rect.left + x;
                int luma = nv21[frameY * mPreviewWidth + frameX] & 0xff;
                // Each 2x2 block shares one V,U pair, found from row frameY / 2 and the even
                // column frameX & ~1; frame (5, 3) uses the pair at frameSize + 1 * width + 4.
                int uvIndex = frameSize + (frameY >> 1) * mPreviewWidth + (frameX & ~1);
                // NV21 stores V before U, and both are centred on 128.
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // These are the JPEG YCbCr-to-RGB coefficients; clamp keeps each channel within 0
                // to 255.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                int pixel = 0xff000000 | (r << 16) | (g << 8) | b;
                // The rotation happens while writing. At 90 degrees, source (x, y) lands at row x
                // and column height - 1 - y of a height-wide image, so in a 4x2 region (0, 0) goes
                // to index 1.
                if (degrees == 90) {
                    pixels[x * height + height - 1 - y] = pixel;
                } else if (degrees == 180) {
                    pixels[(height - 1 - y) * width + width - 1 - x] = pixel;
                } else if (degrees == 270) {
                    pixels[(width - 1 - x) * height + y] = pixel;
                } else {
                    pixels[y * width + x] = pixel;
                }
            }
        }
        boolean turned = degrees == 90 || degrees == 270;
        // A turned image swaps its width and height.
        return Bitmap.createBitmap(pixels, turned ? height : width, turned ? width : height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        // In-range values are truncated toward zero.
        return value < 0 ? 0 : (value > 255 ? 255 : (int) value);
    }

    /**
     * 保存识别图片（与拍照图片同目录），返回路径；失败返回 ""
     */
    public String saveRegBitmap(Bitmap bitmap) {
        // The timestamped name puts each recognition image in a new file next to plate_pic.jpg.
        File file = new File(new File(getPicSavePath()).getParentFile(), "reg_" + System.currentTimeMillis() + ".jpg");
        // An empty string signals that the save failed.
        return saveBitmap(bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : "";
    }

    private boolean saveBitmap(Bitmap bitmap, String path) {
        // try-with-resources closes the stream on every path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 90; compress returns false when it cannot write.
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
        // getExternalFilesDir returns null when shared storage is unavailable.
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
            // The callback is removed before stopping, so no frame reaches a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Set to null so that later calls, from losing the surface and from onDestroy, do
            // nothing.
            mCamera = null;
        }
    }
}
