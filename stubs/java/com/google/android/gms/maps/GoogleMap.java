// Stand-in for play-services-maps' GoogleMap: draws no map; keeps the markers, camera, location and listeners, shows the info window in the map area, and lets a test play the user (clickMap, clickMarker, changeMyLocation).
package com.google.android.gms.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final FrameLayout area;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId;
    private CameraUpdate camera;
    private boolean myLocationEnabled;
    private Location myLocation;
    private View infoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    GoogleMap(FrameLayout area) {
        this.area = area;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, this);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        showInfoWindow(null);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Takes effect at once here, unlike the Maps SDK, which moves the camera over an animation.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * No location permission is checked here, unlike the Maps SDK, which throws SecurityException
     * without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    /** Shows the marker's info window in the map area, one at a time; null hides it. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) area.removeView(infoWindow);
        infoWindow = null;
        if (marker == null) return;
        if (infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            // The contents view is shown bare here, whereas the Maps SDK puts it inside the
            // default window frame.
            if (infoWindow == null) infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        // With no adapter view only the title shows, whereas the Maps SDK default window also
        // shows the snippet.
        if (infoWindow == null) {
            TextView title = new TextView(area.getContext());
            title.setText(marker.getTitle());
            infoWindow = title;
        }
        area.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public void clickMap(LatLng point) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }

    /** As a tap on a marker: unless the listener consumes it, the camera centres on it and its info window shows. */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        camera = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera != null ? camera.zoom : -1);
        marker.showInfoWindow();
    }

    public void changeMyLocation(Location location) {
        myLocation = location;
        if (myLocationEnabled && onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
