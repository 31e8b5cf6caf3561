// Stand-in for the AMap (高德地图) SDK, which no package registry serves: only the classes and
// members this app calls, with plain working behaviour.
package com.amap.api.services.core;

import java.io.Serializable;

/**
 * A point in degrees, as the search services report it.
 */
public class LatLonPoint implements Serializable {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
