// Stand-in for the AMap (高德地图) SDK, which no package registry serves: only the classes and
// members this app calls, with plain working behaviour.
package com.amap.api.maps.model;

/**
 * How the device location is shown on the map.
 */
public class MyLocationStyle {
    /** Shows the location once without moving the camera. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Shows the location once and moves the camera to it. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Keeps following the location. */
    public static final int LOCATION_TYPE_FOLLOW = 2;

    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
