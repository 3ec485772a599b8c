package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's forward geocoding result (the map SDK is not served as a jar here and
 * would talk to Baidu's servers). The app only names the type; nothing asks for a forward search.
 */
public class GeoCodeResult {
}
