package com.baidu.mapapi.model;

/**
 * Stand-in for Baidu's coordinate pair (the map SDK is not served as a jar here and would talk to
 * Baidu's servers).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
