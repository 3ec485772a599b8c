package com.baidu.location;

/**
 * Stand-in for Baidu's location options (the location SDK is not served as a jar here and would
 * talk to Baidu's servers). LocationClient reads what is stored here.
 */
public class LocationClientOption {
    boolean mOpenGps;
    String mCoorType;
    int mScanSpan;
    boolean mIsNeedAddress;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** Kept as given: the device's own coordinates are reported, whatever type is named. */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Milliseconds between reports; 0 reports once. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
