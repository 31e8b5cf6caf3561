// Stand-in for the AMap (高德地图) SDK, which no package registry serves: only the classes and
// members this app calls, with plain working behaviour.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map shown by a MapView: camera, markers, info window and listeners. The MapView draws it.
 */
public class AMap {

    public interface InfoWindowAdapter {
        /** The whole info window for the marker, or null to use getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The content inside the default frame, or null for the default window. */
        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** @return true when the click was handled; false lets the map open the info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private Marker infoWindowMarker;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean loaded;

    AMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = clampZoom(update.zoom);
        }
        invalidateMap();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidateMap();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * Removes every marker and closes the info window.
     */
    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
        invalidateMap();
    }

    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
        invalidateMap();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * Fires once, when the view has been laid out. A listener set after that is not called.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /**
     * Shows the device's last known location, when the location permission allows it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        mapView.updateMyLocation();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public android.location.Location getMyLocation() {
        return mapView.getMyLocation();
    }

    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        mapView.showInfoWindow(marker);
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            infoWindowMarker = null;
            mapView.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    List<Marker> markers() {
        return markers;
    }

    public void invalidateMap() {
        mapView.onMapChanged();
    }

    void notifyLoaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }

    /**
     * A tap on a marker: the listener decides first; without one, or when it declines, the info
     * window opens.
     */
    void dispatchMarkerClick(Marker marker) {
        boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!handled) {
            marker.showInfoWindow();
        }
    }

    void dispatchMapClick(LatLng latLng) {
        hideInfoWindow(infoWindowMarker);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = clampZoom(zoom);
        invalidateMap();
    }
}
