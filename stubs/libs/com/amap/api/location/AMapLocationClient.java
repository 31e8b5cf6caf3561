// Stand-in for the AMap (高德地图) SDK, which no package registry serves: only the classes and
// members this app calls, with plain working behaviour.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gets fixes from the device's LocationManager and names the place with the device Geocoder.
 * Results arrive on the main thread.
 */
public class AMapLocationClient {

    private static final long MAX_CACHED_AGE_MS = 2 * 60 * 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationManager locationManager;
    private final List<LocationListener> activeListeners = new ArrayList<>();
    private Runnable timeout;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Providers come from the device LocationManager in this stub, unlike the AMap SDK, which
        // also locates through its own network service.
        List<String> providers = providers();
        if (locationManager == null || providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位服务未开启");
            return;
        }
        try {
            if (option.isOnceLocation()) {
                Location cached = freshestLastKnown(providers);
                if (cached != null && System.currentTimeMillis() - cached.getTime() < MAX_CACHED_AGE_MS) {
                    stopLocation();
                    deliver(cached);
                    return;
                }
                timeout = new Runnable() {
                    @Override
                    public void run() {
                        stopLocation();
                        fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位超时");
                    }
                };
                // In this stub httpTimeOut bounds the wait for a whole single fix, unlike the AMap
                // SDK, where it is the timeout of its network requests.
                mainHandler.postDelayed(timeout, option.getHttpTimeOut());
            }
            for (String provider : providers) {
                LocationListener l = new ProviderListener();
                activeListeners.add(l);
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, l, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
    }

    public void stopLocation() {
        started = false;
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
            timeout = null;
        }
        if (locationManager != null) {
            for (LocationListener l : activeListeners) {
                locationManager.removeUpdates(l);
            }
        }
        activeListeners.clear();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        switch (option.getLocationMode()) {
            case Battery_Saving:
                wanted.add(LocationManager.NETWORK_PROVIDER);
                break;
            case Device_Sensors:
                wanted.add(LocationManager.GPS_PROVIDER);
                break;
            default:
                wanted.add(LocationManager.GPS_PROVIDER);
                wanted.add(LocationManager.NETWORK_PROVIDER);
                break;
        }
        List<String> enabled = new ArrayList<>();
        if (locationManager != null) {
            for (String provider : wanted) {
                if (locationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            }
        }
        return enabled;
    }

    private Location freshestLastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private void fail(final int code, final String info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation("lbs");
                location.setErrorCode(code);
                location.setErrorInfo(info);
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * Names the place off the main thread when an address is wanted, then reports on the main
     * thread.
     */
    private void deliver(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            post(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address a = addresses.get(0);
                        location.setCountry(a.getCountryName());
                        location.setProvince(a.getAdminArea());
                        location.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                        location.setDistrict(a.getSubLocality());
                        location.setStreet(a.getThoroughfare());
                        location.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
                        // This stub fills adCode with the geocoder's postal code, unlike the AMap
                        // SDK, which gives the administrative division code.
                        location.setAdCode(a.getPostalCode());
                    }
                } catch (Exception e) {
                    // no address: the fix is reported with its coordinates only
                }
                post(location);
            }
        }, "AMapLocationClient-geocode").start();
    }

    private void post(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private class ProviderListener implements LocationListener {
        @Override
        public void onLocationChanged(Location fix) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            deliver(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
