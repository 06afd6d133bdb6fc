// Stand-in for Google Play services: no renderer here. The map writes what it would draw to the
// log (tag GoogleMap); listener fields are public so that a tap or a pan can be handed to them.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;
    private static final String TAG = "GoogleMap";

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    public OnMapClickListener onMapClickListener;
    public OnCameraIdleListener onCameraIdleListener;

    GoogleMap() {
    }

    public void setMapType(int type) {
        Log.i(TAG, "map type " + type);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // This only logs, while Play services throws SecurityException here when location
        // permission has not been granted.
        Log.i(TAG, "my location " + enabled);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void clear() {
        // This only logs and removes nothing, while the real map takes off all its markers and
        // lines here.
        Log.i(TAG, "clear");
    }

    public Marker addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options);
        return new Marker();
    }

    public void addPolyline(PolylineOptions options) {
        Log.i(TAG, "line " + options);
    }

    /** Moves the camera, then tells the idle listener, as the map does when a move ends. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
        Log.i(TAG, "camera " + cameraPosition);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
