package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for Baidu's geocoding search (the map SDK is not served as a jar here and would talk to
 * Baidu's servers). Reverse lookups go to the platform's android.location.Geocoder.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Releases the search: no result reaches the listener any more. */
    public void destroy() {
        mListener = null;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        mListener.onGetReverseGeoCodeResult(
                new ReverseGeoCodeResult(option.mLocation, findAddress(option.mLocation.latitude, option.mLocation.longitude)));
    }

    @SuppressWarnings("deprecation")
    private static String findAddress(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        Context context = SDKInitializer.getContext();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null) {
                return "";
            }
            return addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }
}
