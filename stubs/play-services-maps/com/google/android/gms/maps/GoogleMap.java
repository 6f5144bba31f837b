// Stand-in for the Google Maps renderer: keeps what would be drawn (markers, camera, settings).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final Context context;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private boolean myLocationEnabled;

    GoogleMap(Context context) {
        this.context = context;
    }

    /** Draws a marker; the stand-in hands back the options it keeps. */
    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        return options;
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Like the real map, needs the fine or coarse location permission, or throws SecurityException. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    /** The stand-in's view of what is drawn: the markers added since the last clear(), in order. */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
