/*
 * Runs a full-screen plate camera: onCreate sets the window flags before the subclass's initData,
 * and initScanView inflates the layout, sizes a ViewfinderView from screen size, rotation and
 * navigation bar height, then creates JsCamera and JsSurfaceViewHolder. JsCamera calls back
 * through CameraCallBack for frame data, the crop box and device orientation. getResult turns the
 * data into a Bitmap and passes it with regMode to JsPlateClient. A reg_ok response posts a
 * PlateRecognitionResultEvent and finishes, while any other code shows the error hint for two
 * seconds. Lifecycle methods toggle the detector, detach the viewfinder and close the camera.
 */
package com.galsatix.nctc.activity.camera.base;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.nctc.R;
import com.galsatix.nctc.activity.base.WebViewActivity;
import com.galsatix.nctc.activity.camera.tools.RegUtils;
import com.galsatix.nctc.activity.camera.widget.CameraCallBack;
import com.galsatix.nctc.activity.camera.widget.JsCamera;
import com.galsatix.nctc.activity.camera.widget.JsSurfaceViewHolder;
import com.galsatix.nctc.activity.camera.widget.JsSurfaceViewHolderCallBack;
import com.galsatix.nctc.activity.camera.widget.TxtFileTools;
import com.galsatix.nctc.activity.camera.widget.ViewfinderView;
import com.galsatix.nctc.event.PlateRecognitionResultEvent;
import com.galsatix.nctc.util.StringUtils;
import com.galsatix.nctc.util.T;
import com.zalnorio.platereg.JsPlateClient;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import js.com.carplate.bean.CarPlateResponse;
import js.com.carplate.constant.RegModeType;
import js.com.carplate.constant.RegResponseCode;
import js.com.carplate.widget.JsOrientationDetector;

import org.json.JSONObject;

/**
 * 车牌识别相机页面基类
 */
public abstract class CameraBaseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Handed to JsSurfaceViewHolder together with jsCamera, so the preview surface and the camera
     * are tied together there rather than in this class.
     */
    private SurfaceView surfaceView;
    /**
     * Replaced with a new instance on every setRotationAndView call; the CameraCallBack methods
     * read this field at call time, so they always measure the newest instance.
     */
    private ViewfinderView viewfinderView;
    /**
     * 预览view
     **/
    private RelativeLayout mRlSurface;
    /**
     * 返回首页按钮
     **/
    private RelativeLayout mRlBackToHomepageBtn;
    /**
     * camera 回调返回
     **/
    private JsCamera jsCamera;
    /**
     * 闪光灯按钮
     **/
    private LinearLayout mLlLightBtn;
    /**
     * 闪光灯图标
     **/
    private ImageView mIvLight;
    /**
     * 闪光灯文字
     **/
    private TextView mTvLight;
    /**
     * surfaceView Holder
     **/
    private JsSurfaceViewHolder viewHolder;
    /**
     * 拍照按钮
     **/
    private LinearLayout mLlTakePhotoBtn;
    /**
     * 重新输入按钮
     **/
    private LinearLayout mLlInputBtn;
    /**
     * 竖屏 or 横屏
     **/
    private int rotation = 0;
    /**
     * 识别异常提示框
     **/
    private RelativeLayout mRlRegErrorHintDialog;
    /**
     * 状态栏高度
     **/
    private int navigationBarHeight;
    /**
     * 相机动画 圆圈
     **/
    private ImageView mIvAnimationCircle;
    /**
     * 根据手机角度来重新定向
     **/
    private JsOrientationDetector detector;
    public static final String IMG_PATH = "IMG_PATH";
    public static final String CAR_PLATE_CONTENT = "CAR_PLATE_CONTENT";
    public static final String CAR_PLATE_COLOR = "CAR_PLATE_COLOR";
    public static final int REG_RESULTCODE = 110;

    /**
     * 车牌识别类型
     **/
    protected int regMode;
    protected String plateNo;
    protected String berthNo;
    protected String parkCode;
    protected String imgUrlList;
    protected String otherInfo;
    protected String orderType;
    protected String orderNo;
    protected String optWays;

    /**
     * Millisecond timestamps from Date.getTime, read only to log how long bitmap creation and
     * recognition took.
     */
    private long startTime, endTime;
    private ObjectAnimator objectAnimator;
    private long bitmapTime;

    /**
     * to do your own
     */
    protected abstract void initData();

    /**
     * requestWindowFeature must run before any content view is set, so the window setup comes
     * before initData, where a subclass may go on to call initScanView and its setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置当前窗口一直处于全屏显示状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置当前窗口一直处于高亮显示状态
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
    }

    /**
     * Order matters: findView sets navigationBarHeight and the detector, setRotationAndView reads
     * navigationBarHeight and builds viewfinderView, and initCamera hands rotation to JsCamera.
     * regMode must already be set, because findView and JsCamera both read it.
     */
    protected void initScanView() {
        //初始化view
        this.setContentView(R.layout.activity_license_plate_recognition);
        //实例化View控件
        findView();
        //加载识别View类
        setRotationAndView();
        //加载通知类 相机等控件
        initCamera();
    }

    /**
     * detector is created in findView, so it stays null until initScanView has run; the null check
     * keeps onResume working before that.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (detector != null) {
            //开启手机旋转方向监听
            detector.enable();
        }
    }

    /**
     * The listener is disabled before super.onPause so orientation events stop while the activity
     * is not in the foreground.
     */
    @Override
    protected void onPause() {
        if (detector != null) {
            //关闭手机旋转方向监听
            detector.disable();
        }
        super.onPause();
    }

    /**
     * 初始化通知类 控件类
     */
    private void initCamera() {
        // rotation is passed as an int copy of the value computed in setRotationAndView, so later
        // recomputations of the field do not reach this JsCamera.
        jsCamera = new JsCamera(this, regMode, rotation, new CameraCallBack() {
            // The old viewfinderView must be removed before setRotationAndView replaces the
            // field; otherwise the old instance would stay in the layout with no reference to
            // remove it.
            @Override
            public void refreshPreView() {
                //从主布局中删掉然后重新画一遍改变矩形预览大小
                mRlSurface.removeView(viewfinderView);
                //重新生成矩形View
                setRotationAndView();
                //add 矩形View
                mRlSurface.addView(viewfinderView);
            }

            // Each frame goes to getResult, which is synchronized on the activity, so overlapping
            // frames are processed one after another.
            @Override
            public void getResultAction(byte[] data) {
                getResult(data);
            }

            // Read from the current viewfinderView on each call, so a box rebuilt by
            // refreshPreView is picked up on the next recognition.
            @Override
            public int getScanBitmapWidth() {
                //由于页面是动态判断选框大小 所以每次等待识别的时候获取一次
                return viewfinderView.getScanBitmapWidth();
            }

            // This is integer division, so an odd height is rounded down: 75 gives 37.
            @Override
            public int[] getScanBitmapRetXy() {
                //由于页面是动态判断选框大小 所以每次等待识别的时候获取一次,获取X,Y轴做截图起始位置,状态栏高度
                return viewfinderView.getScanBitmapRetXy(navigationBarHeight / 2);
            }

            // Shows the message with the activity as context through the app's T helper.
            @Override
            public void showToast(String info) {
                T.showShort(CameraBaseActivity.this, info);
            }

            // Delegates to the detector built in findView; the value reflects the device's
            // physical orientation, not the display rotation.
            @Override
            public int getMadeOrientation() {
                //检测手机旋转角度
                return detector.getMadeOrientation();
            }
        });
        // This callback adds viewfinderView without removing it first. It pairs with onStop,
        // which detaches viewfinderView, because adding a view that already has a parent throws.
        viewHolder = new JsSurfaceViewHolder(surfaceView, jsCamera, new JsSurfaceViewHolderCallBack() {
            @Override
            public void refreshPreView() {
                mRlSurface.addView(viewfinderView);
            }
        });
    }

    /**
     * 动态设置选定view宽高 和 surface预览的旋转角度
     */
    private void setRotationAndView() {
        //获取当前Activity的展示旋转角度
        int uiRot = getWindowManager().getDefaultDisplay().getRotation();
        // Must run after findView, since navigationBarHeight is read here and in the width
        // below.
        L.i(navigationBarHeight + " ==== \u65cb\u8f6c\u89d2\u5ea6 \u2014\u2014\u2014\u2014\u2014\u2014 " + uiRot);
        //获取当前屏幕的宽高度
        setScreenSize();
        // setScreenSize re-reads the dimensions on every call, so after the display rotates the
        // viewfinder is built from the new width and height.
        L.i("\u5c4f\u5e55\u5bbd\uff1a" + width + "     \u5c4f\u5e55\u9ad8\uff1a" + height);

        //根据界面角度和后置摄像头计算 rotation
        rotation = RegUtils.getPreviewRotation(uiRot, JsCamera.findBackFacingCamera());

        // Each call overwrites rotation, including calls from refreshPreView, but the JsCamera
        // constructor already received the earlier value.
        L.i("\u83b7\u53d6\u9ed8\u8ba4\u7684 rotation ------> " + rotation);
        //根据 rotation 决定是横向还是纵向
        if (rotation == 90 || rotation == 270) {
            // At 90 or 270 the viewfinder uses the full width. Otherwise navigationBarHeight is
            // subtracted: width 1080 with 126 gives 954, and the last flag is true.
            viewfinderView = new ViewfinderView(this, width, height, false);
        } else {
            //宽度减去 状态栏高度
            viewfinderView = new ViewfinderView(this, (width - navigationBarHeight), height, true);
        }
    }

    /**
     * 实例化 View  快门键 相机 返回按钮
     */
    private void findView() {
        // These lookups depend on setContentView having run in initScanView; without it
        // findViewById returns null and the setVisibility and setOnClickListener calls below
        // throw.
        navigationBarHeight = RegUtils.getNavigationBarHeight(this);
        surfaceView = findViewById(R.id.surfaceViwe_video);
        mRlBackToHomepageBtn = findViewById(R.id.rl_back_to_homepage);
        mLlLightBtn = findViewById(R.id.ll_light);
        mLlTakePhotoBtn = findViewById(R.id.ll_takephoto);
        mLlInputBtn = findViewById(R.id.ll_input);
        mRlSurface = findViewById(R.id.rl_surface);
        mRlRegErrorHintDialog = findViewById(R.id.rl_reg_error_hint_dialog);
        mIvLight = findViewById(R.id.iv_light);
        mTvLight = findViewById(R.id.tv_light);
        mIvAnimationCircle = findViewById(R.id.iv_animation_circle);
        //手机感应方向
        detector = new JsOrientationDetector(this);

        //识别类型为 1 时隐藏拍照按钮
        if (regMode == RegModeType.REG_MODE_VIDEO) {
            // Any other regMode, including REG_MODE_IMG, leaves the take-photo button visible.
            mLlTakePhotoBtn.setVisibility(View.GONE);
        } else {
            mLlTakePhotoBtn.setVisibility(View.VISIBLE);
        }

        // All four buttons share this activity as listener, and onClick tells them apart by view
        // id.
        mRlBackToHomepageBtn.setOnClickListener(this);
        mLlLightBtn.setOnClickListener(this);
        mLlTakePhotoBtn.setOnClickListener(this);
        mLlInputBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            String url = "";
            JSONObject state = new JSONObject();//params请求参数
            switch (v.getId()) {

                case R.id.rl_back_to_homepage:
                    //关闭扫描页面
                    finish();
                    break;
                // flashControl gets the icon and label views so it can update them along with the
                // flash state.
                case R.id.ll_light:
                    //闪光灯
                    jsCamera.flashControl(mIvLight, mTvLight);
                    break;
                // The scale animation and the toast start right away as feedback, before
                // takePicture is called.
                case R.id.ll_takephoto:
                    //捕获相机
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scan_round_scale);
                    mIvAnimationCircle.startAnimation(animation);
                    Toast.makeText(this, "\u6b63\u5728\u8bc6\u522b...", Toast.LENGTH_SHORT).show();
                    jsCamera.takePicture();
                    break;
                // Like the back button, this only finishes; no PlateRecognitionResultEvent is
                // posted, so subscribers receive no plate.
                case R.id.ll_input:
                    //手动输入车牌
                    finish();
                    break;
                default:
                    break;
            }
            if (!StringUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_URL_INTENT", url);
                intent.putExtra("WEBVIEW_PARAM_INTENT", state.toString());
                intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
                //去除顶部导航栏
                intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取识别结果
     *
     * @param data
     */
    private synchronized void getResult(byte[] data) {
        // startTime marks the start of one recognition round; plateRegAction subtracts it to log
        // bitmap creation time.
        startTime = new Date().getTime();
        L.i("\u89e3\u6790\u5f00\u59cb ====================== " + regMode + " ======== " + startTime);
        Bitmap bitmap = null;
        // If the bitmap cannot be built, a toast is shown and the method returns before
        // recognition, leaving regSuc as it was.
        try {
            bitmap = jsCamera.createOutputBitmap(data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "\u56fe\u50cf\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
            return;
        }
        //解析Bitmp
        CarPlateResponse response = plateRegAction(bitmap);

        // Only reg_ok counts as success; every other response code, with its message, goes to the
        // failure branch.
        if (response.getCode() == RegResponseCode.reg_ok) {
            //识别成功
            regSucResponse(response, bitmap);
        } else {
            //识别失败
            jsCamera.setRegSuc(false);
            L.i(" ---- \u8bc6\u522b\u5931\u8d25 ----------------> " + response.getCode() + "  == " + response.getMessage());
            //显示识别失败弹出框
            mRlRegErrorHintDialog.setVisibility(View.VISIBLE);
            //2秒后隐藏识别失败弹出框
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    CameraBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is looked up once in findView, and this check skips the
                            // hide step if the field is null when the timer fires.
                            if (mRlRegErrorHintDialog != null) {
                                mRlRegErrorHintDialog.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };
            // The TimerTask runs on the Timer's own thread, so hiding the dialog goes through
            // runOnUiThread; a new Timer is created for each failed recognition.
            Timer timer = new Timer();
            timer.schedule(timerTask, 2000);
        }
        // In REG_MODE_IMG the plate number is written next to the saved picture path after both
        // success and failure; in video mode regSucResponse does this only on success.
        if (regMode == RegModeType.REG_MODE_IMG) {
            //保存车牌信息
            TxtFileTools.saveCarInfoByTxt(response.getPlateInfo().getPlateNo(), jsCamera.getPicSavePath());
        }
    }

    /**
     * 车牌识别结果
     *
     * @return
     */
    private CarPlateResponse plateRegAction(Bitmap bitmap) {
        // Timestamps split the work in two. For example, start 1000, bitmap 1040 and end 1190 log
        // 40 ms for bitmap creation and 150 ms for recognition.
        bitmapTime = new Date().getTime();
        L.i("\u56fe\u7247\u751f\u6210\u5b8c\u6210 ======================  " + bitmapTime + " \u65f6\u95f4\u5dee(\u751f\u6210bitmap) 1 ========>  " + (bitmapTime - startTime));
        // JsPlateClient returns the response directly, so the calling thread waits here until
        // recognition finishes.
        CarPlateResponse response = JsPlateClient.plateRegAction(bitmap, regMode);
        endTime = new Date().getTime();
        L.i("\u89e3\u6790\u5b8c\u6210 ------------>  " + response.getCode() + "  ====  " + endTime + " \u65f6\u95f4\u5dee(\u8bc6\u522b\u65f6\u95f4) 2 ======>  " + (endTime - bitmapTime));
        return response;
    }

    /**
     * 拍照识别完成
     */
    private void regSucResponse(CarPlateResponse response, Bitmap bitmap) {
        //设置识别成功状态
        jsCamera.setRegSuc(true);
        // Video mode saves the recognised bitmap and records the plate beside it; image mode
        // reuses the path JsCamera already saved the photo to.
        String carNoStr = response.getPlateInfo().getPlateNo();
        String picPath = "";
        if (regMode == RegModeType.REG_MODE_VIDEO) {
            picPath = jsCamera.saveRegBitmap(bitmap);
            TxtFileTools.saveCarInfoByTxt(response.getPlateInfo().getPlateNo(), picPath);
        } else {
            picPath = jsCamera.getPicSavePath();
        }
        regSucFinish(picPath, carNoStr, response.getPlateInfo().getPlateColorName());
    }


    /**
     * 识别成功 -- 发送车牌号并关闭页面
     * <p/>
     * carNo  车牌号
     */
    private void regSucFinish(String path, String carNo, String carPlateColor) {
        // Subscribers receive only the plate number; regSuc is reset to false before the activity
        // finishes.
        EventBus.getDefault().post(new PlateRecognitionResultEvent(carNo));
        jsCamera.setRegSuc(false);
        this.finish();
    }


    @Override
    protected void onStop() {
        // Detaching the viewfinder after super.onStop lets JsSurfaceViewHolder's callback add it
        // again when the surface is recreated.
        super.onStop();
        //移除扫描框View
        if (mRlSurface != null && viewfinderView != null) {
            // Detaching viewfinderView here lets the surface holder callback add it again later
            // without a parent conflict.
            mRlSurface.removeView(viewfinderView);
        }
    }

    @Override
    protected void onDestroy() {
        // The camera and detector are released before super.onDestroy, while the activity is still
        // in a usable state.
        onExitAction();
        super.onDestroy();
    }

    /**
     * 退出析构
     */
    private void onExitAction() {
        // Nulling each field after releasing it makes a second call, such as the back key followed
        // by onDestroy, do nothing.
        if (jsCamera != null) {
            //关闭相机
            jsCamera.closeCamera();
            jsCamera = null;
        }
        if (viewHolder != null) {
            viewHolder = null;
        }
        if (detector != null) {
            // Stops the sensor listener here: onPause skips a detector that is already null.
            detector.disable();
            detector = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key releases the camera and detector and finishes at once, and the event is
        // still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExitAction();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
