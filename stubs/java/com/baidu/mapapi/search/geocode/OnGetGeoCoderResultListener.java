package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's geocoding callback (the map SDK is not served as a jar here and would talk
 * to Baidu's servers).
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
