/*
 * Immutable coordinate pair: the constructor sets latitude first and longitude second, and only
 * getters follow.
 */
package com.galsatix.nctc.bean;

public class LatLonPointBean {

    private double latitude;
    private double longitude;

    public LatLonPointBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
