package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's my-location layer settings (the map SDK is not served as a jar here and
 * would talk to Baidu's servers). The app names the mode type only.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
    }
}
