/*
 * Converts a GCJ-02 LatLng to BD-09 for the Baidu map SDK, the reverse of
 * MapDecryptUtil.bd_decrypt.
 */
package com.galsatix.nctc.util;

import com.baidu.mapapi.model.LatLng;

public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 to BD-09 (Baidu) coordinates.
     */
    public static LatLng convertAmapToBaiduLoc(LatLng point) {
        double x = point.longitude;
        double y = point.latitude;
        // This is the same polar correction as bd_decrypt but with plus signs; the fixed offsets
        // are added only after it.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
