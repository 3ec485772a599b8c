/*
 * Static facade that forwards each call to the one shared PlateEngine. Because of that, state set
 * by plateInit and setConfig is seen by later plateRegAction and onDestory calls. plateInit must
 * succeed before recognition returns plate data.
 */
package com.zalnorio.platereg;

import android.content.Context;
import android.graphics.Bitmap;

import js.com.carplate.engine.PlateEngine;
import js.com.carplate.bean.CarPlateResponse;
import js.com.carplate.bean.JsPlateConfig;

public class JsPlateClient {

    public static boolean isInitStatus() {
        return PlateEngine.getInstance().isInitialized();
    }

    public static CarPlateResponse plateRegAction(Bitmap btp, int car_colour) {
        return PlateEngine.getInstance().recognizeBitmap(btp, car_colour);
    }

    public static void onDestory(){
        PlateEngine.getInstance().destroy();
    }

    public static boolean plateInit(Context context){
        // Passes 0 as the CPU count.
        return plateInit(context,0);
    }

    public static boolean plateInit(Context context, int cpu_num) {
        return PlateEngine.getInstance().init(context,cpu_num);
    }

    public static void setConfig(JsPlateConfig config){
        PlateEngine.getInstance().setConfig(config);
    }

}
