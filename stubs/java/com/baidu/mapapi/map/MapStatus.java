package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map camera state (the map SDK is not served as a jar here and would talk to
 * Baidu's servers). The app only fills a builder; there is no map view to apply it to.
 */
public class MapStatus {

    public static class Builder {
        private LatLng mTarget;
        private float mZoom;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }
    }
}
