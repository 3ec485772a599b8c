/*
 * A camera page that scans QR codes. onCreate builds the viewfinder overlay and a video-mode
 * JsCamera, and a JsSurfaceViewHolder opens the camera once the preview surface exists. JsCamera
 * hands each preview frame to getResultAction. That method crops the frame to the viewfinder
 * through getScanRect, which calls back getScanBitmapRetXy and getScanBitmapWidth here, and tries
 * a QR decode. On the first success it stops further frames with setRegSuc, opens WebViewActivity
 * on the charge-input page with the code as a JSON parameter, and finishes.
 */
package com.galsatix.nctc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.activity.camera.tools.RegUtils;
import com.galsatix.nctc.activity.camera.widget.CameraCallBack;
import com.galsatix.nctc.activity.camera.widget.JsCamera;
import com.galsatix.nctc.activity.camera.widget.JsSurfaceViewHolder;
import com.galsatix.nctc.activity.camera.widget.JsSurfaceViewHolderCallBack;
import com.galsatix.nctc.activity.camera.widget.ViewfinderView;
import com.galsatix.nctc.common.Constants;
import com.galsatix.nctc.util.T;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import js.com.carplate.constant.RegModeType;

import org.json.JSONObject;

/**
 * 扫码页面：取景框内的二维码打开充电输入页
 */
public class CaptureActivity extends Activity implements CameraCallBack, View.OnClickListener {

    private RelativeLayout mRlCapture;
    private ViewfinderView mViewfinderView;
    private JsCamera mJsCamera;
    /**
     * One reader is reused for every frame.
     */
    private QRCodeReader mQRCodeReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mRlCapture = findViewById(R.id.rl_capture);
        SurfaceView surfaceView = findViewById(R.id.surface_capture);
        findViewById(R.id.tv_capture_back).setOnClickListener(this);

        // The screen size sizes the overlay; the rotation combines the display rotation with the
        // back camera's sensor angle, and JsCamera uses it both to turn the preview and to map the
        // viewfinder into frame coordinates.
        int[] size = RegUtils.getScreenSize(this);
        int rotation = RegUtils.getPreviewRotation(getWindowManager().getDefaultDisplay().getRotation(),
                JsCamera.findBackFacingCamera());
        mViewfinderView = new ViewfinderView(this, size[0], size[1], false);
        // Video mode makes JsCamera offer every frame until setRegSuc(true).
        mJsCamera = new JsCamera(this, RegModeType.REG_MODE_VIDEO, rotation, this);
        // No field keeps the holder; the surface holder's callback list keeps it reachable.
        new JsSurfaceViewHolder(surfaceView, mJsCamera, new JsSurfaceViewHolderCallBack() {
            // Runs after each successful startPreview; the parent check stops a second addView,
            // which would throw because the view already has a parent.
            @Override
            public void refreshPreView() {
                // The surface is created again after each return to the page.
                if (mViewfinderView.getParent() == null) {
                    // Just above the preview, below the back control and the hint.
                    mRlCapture.addView(mViewfinderView, 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_capture_back) {
            finish();
        }
    }

    /**
     * JsCamera calls this when a known surface size changes; here it does nothing, and the
     * viewfinder is added only through the holder callback above.
     */
    @Override
    public void refreshPreView() {
    }

    /**
     * Decodes the part of the frame inside the viewfinder; a frame without a QR code changes
     * nothing.
     */
    @Override
    public void getResultAction(byte[] data) {
        // The crop rectangle in frame pixels, which the luminance source reads from the frame's Y
        // bytes.
        Rect rect = mJsCamera.getScanRect();
        // The final false means the image is not mirrored horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mJsCamera.getPreviewWidth(),
                mJsCamera.getPreviewHeight(), rect.left, rect.top, rect.width(), rect.height(), false);
        Result result;
        try {
            // HybridBinarizer turns luminance into black and white using local thresholds.
            result = mQRCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        }
        // Set first, so JsCamera stops offering frames while this page starts the next one and
        // finishes.
        mJsCamera.setRegSuc(true);
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL_INTENT", Constants.SCAN_CHARGE_INPUT);
        // JSONObject quotes and escapes the decoded text, e.g. abc becomes {"code":"abc"}.
        intent.putExtra("WEBVIEW_PARAM_INTENT", new JSONObject(Collections.singletonMap("code", result.getText())).toString());
        // Marks the page as internal, so WebViewActivity gives it the window.android bridge.
        intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
        startActivity(intent);
        finish();
    }

    @Override
    public int getScanBitmapWidth() {
        return mViewfinderView.getScanBitmapWidth();
    }

    @Override
    public int[] getScanBitmapRetXy() {
        return mViewfinderView.getScanBitmapRetXy(0);
    }

    @Override
    public void showToast(String info) {
        T.showShort(this, info);
    }

    @Override
    public int getMadeOrientation() {
        // 0 tells JsCamera the phone is upright; JsCamera reads this only when building an output
        // bitmap.
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Closes the camera even if the surface was not destroyed first; closeCamera does nothing
        // when the camera is already closed.
        mJsCamera.closeCamera();
        super.onDestroy();
    }
}
