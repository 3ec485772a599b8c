package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's reverse geocoding result (the map SDK is not served as a jar here and would
 * talk to Baidu's servers).
 */
public class ReverseGeoCodeResult {
    private final LatLng mLocation;
    /** The address found, "" if none. */
    private final String mAddress;

    ReverseGeoCodeResult(LatLng location, String address) {
        mLocation = location;
        mAddress = address;
    }
}
