// Stand-in for the AMap (高德地图) SDK, which no package registry serves: only the classes and
// members this app calls, with plain working behaviour.
package com.amap.api.location;

/**
 * Settings of an AMapLocationClient.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Network positioning only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors,
        /** GPS and network. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** Milliseconds between fixes for continuous location; at least 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** Milliseconds to wait for a fix before reporting a failure. */
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        this.httpTimeOut = timeout;
        return this;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
