// Stand-in for Google Maps' GoogleMap: the real maps library is only served in AndroidX form. Nothing is
// drawn. The map keeps what it is given (markers, polygons, the camera, the listeners) so that a run can
// read it back, and it has stand-in-only methods to act as a user would (tap a marker or the map, drag
// the camera). Use it on the main thread, as the real map.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    /** A new map looks at 0,0 from the farthest zoom. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean cameraIdlePending;

    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        dropRemovedMarkers();
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    /**
     * Moves at once, as the real map does. As on the real map, the idle listener hears of it when the
     * camera settles: that is posted on the main looper, once for several moves made in a row.
     */
    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
        if (!cameraIdlePending) {
            cameraIdlePending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cameraIdlePending = false;
                    if (onCameraIdleListener != null) {
                        onCameraIdleListener.onCameraIdle();
                    }
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    // ---- Stand-in only: for a run or a test ----

    /** The markers on the map (not removed), in the order they were added. */
    public List<Marker> getMarkers() {
        dropRemovedMarkers();
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** The polygons on the map, in the order they were added. */
    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<Polygon>(polygons));
    }

    public OnCameraIdleListener getOnCameraIdleListener() {
        return onCameraIdleListener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    /**
     * A tap on the marker: the marker click listener is called and its answer returned. The real
     * map's own reaction when the listener returns false (centring, info window) is not imitated.
     */
    public boolean clickMarker(Marker marker) {
        if (marker.isRemoved() || !markers.contains(marker)) {
            throw new IllegalStateException("the marker is not on this map: " + marker);
        }
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** A tap on the map (not on a marker) at the given point. */
    public void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** A drag of the map to the given centre, then the camera settles: the idle listener is called. */
    public void dragCamera(LatLng target) {
        applyCamera(CameraUpdateFactory.newLatLng(target));
        fireCameraIdle();
    }

    /** The camera settles where it is: the idle listener is called. */
    public void fireCameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    private void applyCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom);
    }

    private void dropRemovedMarkers() {
        Iterator<Marker> it = markers.iterator();
        while (it.hasNext()) {
            if (it.next().isRemoved()) {
                it.remove();
            }
        }
    }
}
