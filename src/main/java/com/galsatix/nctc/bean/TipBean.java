package com.galsatix.nctc.bean;

/**
 * A named point: a route's start or end.
 */
public class TipBean {

    private String address;
    private LatLonPointBean point;

    public TipBean(String address, LatLonPointBean point) {
        this.address = address;
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPointBean getPoint() {
        return point;
    }
}
