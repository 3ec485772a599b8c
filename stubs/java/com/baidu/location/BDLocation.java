package com.baidu.location;

/**
 * Stand-in for Baidu's location fix (the location SDK is not served as a jar here and would talk
 * to Baidu's servers). LocationClient fills it from the device's own last known location.
 */
public class BDLocation {
    double mLatitude;
    double mLongitude;
    String mAddrStr = "";
    String mProvince = "";
    String mCity = "";

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}
