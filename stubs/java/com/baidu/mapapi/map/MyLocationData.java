package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's my-location data (the map SDK is not served as a jar here and would talk to
 * Baidu's servers). The app builds one and shows it nowhere, so the values are not kept.
 */
public class MyLocationData {

    public static class Builder {

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
