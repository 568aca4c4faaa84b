// Stand-in for com.mapbox.mapboxsdk.location.LocationComponent (MapLibre org.maplibre.gl:android-sdk 10): keeps the puck options, the enabled flag and the camera and render modes, and tells its listeners when the camera mode changes.
package com.mapbox.mapboxsdk.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationComponent {
    /**
     * CameraMode.NONE of the real library.
     */
    private static final int CAMERA_MODE_NONE = 8;
    /**
     * RenderMode.NORMAL of the real library.
     */
    private static final int RENDER_MODE_NORMAL = 18;

    private final List<OnCameraTrackingChangedListener> trackingListeners = new ArrayList<>();
    private LocationComponentActivationOptions activationOptions;
    private boolean enabled;
    private int cameraMode = CAMERA_MODE_NONE;
    private int renderMode = RENDER_MODE_NORMAL;

    public LocationComponent() {
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        this.activationOptions = options;
    }

    public LocationComponentOptions getLocationComponentOptions() {
        return activationOptions == null ? null : activationOptions.locationComponentOptions;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        if (activationOptions == null) throw new IllegalStateException("The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent overloads before any other methods are invoked.");
        this.enabled = enabled;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    /**
     * The library throws IllegalStateException from its camera and render mode calls before
     * activation; here only setLocationComponentEnabled checks, and the modes are plain fields.
     */
    public void setCameraMode(int cameraMode) {
        if (this.cameraMode == cameraMode) return;
        this.cameraMode = cameraMode;
        for (OnCameraTrackingChangedListener listener : new ArrayList<>(trackingListeners)) {
            listener.onCameraTrackingChanged(cameraMode);
        }
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        if (!trackingListeners.contains(listener)) trackingListeners.add(listener);
    }

    public void removeOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.remove(listener);
    }
}
