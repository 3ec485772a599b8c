package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's navigation parameters (the map SDK is not served as a jar here and would
 * talk to Baidu's servers). BaiduMapNavigation reads what is stored here.
 */
public class NaviParaOption {
    LatLng mStartPoint;
    String mStartName;
    LatLng mEndPoint;
    String mEndName;

    public NaviParaOption startPoint(LatLng startPoint) {
        mStartPoint = startPoint;
        return this;
    }

    public NaviParaOption startName(String startName) {
        mStartName = startName;
        return this;
    }

    public NaviParaOption endPoint(LatLng endPoint) {
        mEndPoint = endPoint;
        return this;
    }

    public NaviParaOption endName(String endName) {
        mEndName = endName;
        return this;
    }
}
