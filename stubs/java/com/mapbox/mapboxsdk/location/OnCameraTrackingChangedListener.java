// Stand-in for com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener (MapLibre org.maplibre.gl:android-sdk 10): told when the location component's camera mode changes.
package com.mapbox.mapboxsdk.location;

public interface OnCameraTrackingChangedListener {
    void onCameraTrackingDismissed();

    void onCameraTrackingChanged(int currentMode);
}
