/*
 * Builds CarPlateResponse objects for the engine in three forms: plain code-and-message responses,
 * responses mapped from native recognition codes, and on success, plate details read back from the
 * pixel array. It also checks the native init result and converts bitmaps into the int buffer the
 * engine hands to the native recognizer.
 */
package js.com.carplate.engine;

import android.graphics.Bitmap;

import js.com.carplate.bean.CarPlateInfo;
import js.com.carplate.bean.CarPlateResponse;
import js.com.carplate.constant.PlateColorCode;
import js.com.carplate.constant.RegResponseCode;
import js.com.carplate.util.PlateDecoder;

public class PlateResultFactory {

    /**
     * Converts the raw code with PlateDecoder.toBcd first, so the switch compares the same
     * converted value that colorCode stores.
     */
    private String colorNameOf(int code){
        return colorNameForCode(PlateDecoder.toBcd(code));
    }

    private String plateNumber(int[] data_rgb){
       return PlateDecoder.formatPlate(data_rgb);
    }

    private int colorCode(int code){
        return PlateDecoder.toBcd(code);
    }

    private String colorNameForCode(int code){

        String name;

        switch (code){
            case PlateColorCode.Plate_color_white:
                name = "白";
                break;
            case PlateColorCode.Plate_color_black:
                name = "黑";
                break;
            case PlateColorCode.Plate_color_blue:
                name = "蓝";
                break;
            case PlateColorCode.Plate_color_yellow:
                name = "黄";
                break;
            case PlateColorCode.Plate_color_green:
                name = "绿";
                break;
             // Codes outside the five colours give an empty name rather than an error.
             default:
                 name = "";
            break;
        }

        return name;
    }

    private CarPlateInfo buildPlateInfo(int[] data_rgb){
        CarPlateInfo info;
        // A null array or one with fewer than 8 ints yields an empty CarPlateInfo. Otherwise
        // element 0 holds the raw colour code.
        if (data_rgb != null && data_rgb.length >= 8){

            info = new CarPlateInfo();
            info.setPlateNo(plateNumber(data_rgb));//set number

            int code = data_rgb[0];
            info.setPlateColorCode(colorCode(code));
            info.setPlateColorName(colorNameOf(code));//car color "蓝,绿,黄,黑,白";

        } else {
            info = new CarPlateInfo();
        }

        return info;
    }

    public CarPlateResponse buildResponse(int code, String msg){
        CarPlateResponse response = new CarPlateResponse();
        response.setCode(code);
        response.setMessage(msg);
        return response;
    }


    public CarPlateResponse buildRecognizeResponse(int code, int[] data_rgb){
        CarPlateResponse response;

        // Only reg_ok attaches plate info. Every other code gets just a message, and an unknown
        // code keeps its numeric value with a generic message.
        switch (code) {
            case RegResponseCode.reg_ok:
                response = buildResponse(RegResponseCode.reg_ok, "识别成功");
                response.setPlateInfo(buildPlateInfo(data_rgb));
                break;

            case RegResponseCode.reg_nothing:
                response = buildResponse(RegResponseCode.reg_nothing, "识别失败");
                break;

            case RegResponseCode.error_not_init:
                response = buildResponse(RegResponseCode.error_not_init, "未初始化算法库");
                break;

            case RegResponseCode.error_img_size:
                response = buildResponse(RegResponseCode.error_img_size,"输入图像宽高错误");
                break;

            case RegResponseCode.error_img_null:
                response = buildResponse(RegResponseCode.error_img_null,"传入图像数据为空");
                break;

            case RegResponseCode.error_reg:
                response = buildResponse(RegResponseCode.error_reg,"识别发生错误");
                break;

             default:
                 response = buildResponse(code,"未知错误");

            break;
        }
        return  response;
    }

    public boolean checkInitResult(int initRet){
        // Returns true for 0 or 1 and never returns false. -1 and every other value throw
        // IllegalArgumentException, with different messages.
        if (initRet == 0 || initRet == 1){
            return true;
        } else if (initRet == -1){
            throw new IllegalArgumentException("初始化失败: js_plate_key 错误 ...  ");
        } else {
            throw new IllegalArgumentException("初始化失败 ...");
        }
    }

    public int[] bitmapToPixels(Bitmap src){
        // Sized at one and a half times the pixel count, multiplying before dividing in int
        // arithmetic. For example, 640x480 gives 640*480*3/2 = 460800 ints. getPixels fills the
        // first 307200 of them, using a stride equal to the width.
        int[] pix = new int[(src.getWidth() * src.getHeight() * 3/2)];
        //默认抽取的是ARGB
        src.getPixels(pix, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pix;
    }
}
