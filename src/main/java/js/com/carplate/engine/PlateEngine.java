/*
 * Wraps the native plate-recognition library in a single shared engine. init reads a license key,
 * starts the native library and builds the default configuration. recognizeBitmap then turns a
 * bitmap into pixel ints and validates its size. It calls the native recognizer and lets
 * PlateResultFactory build the response, triggering the config's shake on success. The initialized
 * flag gates recognition: both entry points return a failure response while it is false. destroy
 * clears the flag, drops the config and releases the native library, so init must run again before
 * reuse.
 */
package js.com.carplate.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnorio.platereg.JniClient;

import js.com.carplate.bean.CarPlateResponse;
import js.com.carplate.bean.JsPlateConfig;
import js.com.carplate.constant.JsConstant;
import js.com.carplate.constant.RegResponseCode;
import js.com.carplate.log.PlateLogger;
import js.com.carplate.util.BitmapScaler;
import js.com.carplate.util.LicenseKeyReader;
import js.com.carplate.widget.ConfigExecute;

/**
 * @description 基于Java层的算法抽象层
 */
public final class PlateEngine {

    private boolean initialized;//标记算法库初始化状态
    private JsPlateConfig config;//配置文件
    private PlateResultFactory resultFactory;//结果工厂
    private ConfigExecute configExecute;

    PlateEngine(){
        resultFactory = new PlateResultFactory();
    }

    /**
     * Checks run in order: not initialized, empty data, oversize, width not a multiple of 4. For
     * example, w = 642 fails the last check because 642 % 4 is 2. Only data that passes every
     * check reaches the native call.
     */
    private CarPlateResponse recognize(int[] data_rgb, int w, int h, int uc_dir){
        CarPlateResponse response;

        if (!initialized){
            return  resultFactory.buildResponse(0,"初始化失败: js_plate_key 错误 ...  ");
        }

        PlateLogger.print("传入数组 -- 宽 ： 高 ---> " + w + " : " + h);

        if (data_rgb == null || data_rgb.length == 0){
            response = resultFactory.buildResponse(RegResponseCode.error_img_null,"传入图像数据为空");
        } else if (w > JsConstant.output_bitmap_size || h > JsConstant.output_bitmap_size){
            response = resultFactory.buildResponse(RegResponseCode.error_img_size,"输入图像宽高错误");
        } else if (w % 4 != 0){
            response = resultFactory.buildResponse(RegResponseCode.error_img_size,"输入图像宽必须是4的倍数");
        } else {

            int code = regPlate(data_rgb, w, h, uc_dir);

            logPixels(data_rgb);

            if (code == RegResponseCode.reg_ok) {
                // configExecute is set by init whenever init marks the engine initialized, and
                // destroy clears both together.
                configExecute.executeShake();
            }

            // The same array handed to the native call is passed on; on success the factory reads
            // the plate number and colour from it.
            response = resultFactory.buildRecognizeResponse(code,data_rgb);
        }

        return response;
    }

    private int release (){
       return  JniClient.PlateRelease();
    }

    public static PlateEngine getInstance(){
        return EngineHolder.instance;
    }

    /**
     * Prints at most 11 values, indices 0 through 10, because the loop breaks right after printing
     * index 10.
     */
    private void logPixels(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            PlateLogger.print(i + " --- > " +  pixels[i]);
            if ( i == 10){
                break;
            }
        }
    }

    protected void applyConfig(JsPlateConfig cfg){
        this.config = cfg;
        configExecute = new ConfigExecute(cfg);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void destroy(){
        if (configExecute != null){
            configExecute.onDestory();
            configExecute = null;
        }
        if (config != null) {
            config = null;
        }
        // A released engine needs a new init before it recognizes again.
        initialized = false;
        release();
    }


    protected int regPlate(int[] data_rgb, int w, int h, int uc_dir){
        return JniClient.PlateReg(data_rgb, w, h,uc_dir);
    }

    public CarPlateResponse recognizeBitmap(Bitmap bitmap, int car_colour){
        CarPlateResponse response;
        // A null bitmap is reported before the init state is checked, so it yields the empty-image
        // code even on an uninitialized engine.
        if (bitmap == null){
            response = resultFactory.buildResponse(RegResponseCode.error_img_null,"传入图像数据为空");
        } else if (!initialized){
            response = resultFactory.buildResponse(0,"初始化失败: js_plate_key 错误 ...  ");
        } else {
            PlateLogger.print("传入图片 -- 宽 ： 高 ---> " + bitmap.getWidth() + " : " + bitmap.getHeight());
            Bitmap fixed = BitmapScaler.alignWidth(bitmap);
            int[] pixels = resultFactory.bitmapToPixels(fixed);
            // Width and height come from the bitmap returned by alignWidth, not the input, so the
            // size checks in recognize apply to that bitmap.
            response =  recognize(pixels, fixed.getWidth(), fixed.getHeight(), car_colour);
        }

        return response;
    }

    public void setConfig(JsPlateConfig cfg){
        applyConfig(cfg);
    }

    public boolean init(Context context,int cpu_num) {

        // Cleared first so that an init which fails or throws leaves the engine marked
        // uninitialized.
        initialized = false;

        if (context != null){
            String key = LicenseKeyReader.read(context);

            if (key != null && !key.equalsIgnoreCase("")){

                PlateLogger.print("reg SDK init... " + cpu_num);

                int initRet = JniClient.PlateInit(cpu_num, key);

                // checkInitResult returns true or throws, so a rejected native result surfaces as
                // an IllegalArgumentException rather than a false return.
                if (resultFactory.checkInitResult(initRet)){
                    initialized = true;
                    // A fresh default config replaces any earlier one, and with it a new
                    // ConfigExecute.
                    applyConfig(new JsPlateConfig(context));
                    return true;
                }

            } else {
                throw new IllegalArgumentException("初始化失败: js_plate_key 错误 ...  ");
            }
        } else {
            throw new NullPointerException("初始化失败: context 为空 ... ");
        }

        return false;
    }
}
