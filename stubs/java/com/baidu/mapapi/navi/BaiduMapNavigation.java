package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Baidu's navigation launcher (the map SDK is not served as a jar here and would talk
 * to Baidu's servers). It starts the map app's driving route between the two points.
 */
public class BaiduMapNavigation {

    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        Uri uri = Uri.parse("baidumap://map/direction?origin="
                + option.mStartPoint.latitude + "," + option.mStartPoint.longitude
                + "&destination=" + option.mEndPoint.latitude + "," + option.mEndPoint.longitude
                + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("no app handles " + uri);
        }
        return true;
    }
}
