/*
 * Loads the HD_LPR native library on class load and declares its init, recognize and release
 * functions.
 */
package com.zalnorio.platereg;

public final class JniClient {
    static {
        System.loadLibrary("HD_LPR");
    }

    public static native int PlateInit(int thNum, String pparam);

    public static native int PlateReg(int[] data_rgb, int w, int h, int uc_dir);

    public static native int PlateRelease();
}
