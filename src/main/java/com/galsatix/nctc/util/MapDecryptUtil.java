/*
 * Converts map points between coordinate systems and launches external map apps with route URIs.
 * bd_decrypt turns a BD-09 point into GCJ-02. checkApkExist reports whether a package is installed
 * by asking PackageManager for its info. Each jump method builds a URI from two TipBeans' points
 * and URI-encoded addresses, then starts a view intent in a new task.
 */
package com.galsatix.nctc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galsatix.nctc.bean.LatLonPointBean;
import com.galsatix.nctc.bean.TipBean;

public class MapDecryptUtil {

    /**
     * Scales the angle inside the sine and cosine corrections; MapUtils uses the same value for
     * the reverse conversion.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * BD-09 (Baidu) to GCJ-02 coordinates.
     */
    public static LatLonPointBean bd_decrypt(LatLonPointBean point) {
        // The fixed offsets are removed first, while MapUtils adds 0.006 and 0.0065 back last, so
        // the two conversions roughly undo each other.
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        // Radius and angle get small periodic corrections with signs opposite to MapUtils; the
        // point is then rebuilt from polar form.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // The sine term is the y (latitude) part and the cosine term the x (longitude) part,
        // passed to the bean in that order.
        return new LatLonPointBean(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * Nothing is thrown to the caller: a missing package raises NameNotFoundException, which
     * becomes false. Flags 0 requests no extra package info.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Baidu map app's route from start to end; mode is e.g. "driving".
     */
    public static void jumpToBaiduMap(Context context, TipBean start, TipBean end, String mode) {
        // The latlng value takes latitude before longitude, and a name follows a pipe; addresses
        // are URI-encoded so spaces or ampersands in them cannot split the query. Points are used
        // exactly as given.
        String uri = "baidumap://map/direction?origin=latlng:" + start.getPoint().getLatitude() + ","
                + start.getPoint().getLongitude() + "|name:" + Uri.encode(start.getAddress())
                + "&destination=latlng:" + end.getPoint().getLatitude() + "," + end.getPoint().getLongitude()
                + "|name:" + Uri.encode(end.getAddress())
                + "&mode=" + mode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets a non-Activity context, such as the application, start the activity; when
        // no installed app handles the URI, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the Gaode map app's route from start to end (GCJ-02 points) in the given travel mode.
     */
    public static void jumpToGaodeMap(Context context, TipBean start, TipBean end, int travelMode) {
        // Points are inserted unconverted, so they must already be GCJ-02; travelMode is passed
        // through as the t value.
        String uri = "amapuri://route/plan/?slat=" + start.getPoint().getLatitude()
                + "&slon=" + start.getPoint().getLongitude()
                + "&sname=" + Uri.encode(start.getAddress())
                + "&dlat=" + end.getPoint().getLatitude()
                + "&dlon=" + end.getPoint().getLongitude()
                + "&dname=" + Uri.encode(end.getAddress())
                + "&dev=0&t=" + travelMode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Unlike the Baidu jump, this intent is pinned to one package, so only that app can
        // receive it.
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
