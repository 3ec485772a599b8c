package com.baidu.mapapi.navi;

/**
 * Stand-in for Baidu's "no map app can navigate" error (the map SDK is not served as a jar here
 * and would talk to Baidu's servers). Unchecked, as the app catches it without a throws clause.
 */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
