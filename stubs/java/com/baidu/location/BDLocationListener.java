package com.baidu.location;

/**
 * Stand-in for Baidu's location callback (the location SDK is not served as a jar here and would
 * talk to Baidu's servers).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
