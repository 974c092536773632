// Stand-in for Google Maps (play-services-maps), which is not served here; keeps markers and the marker-click listener, draws nothing.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public static class Builder {
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public Builder bearing(float bearing) {
            return this;
        }

        public Builder tilt(float tilt) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
