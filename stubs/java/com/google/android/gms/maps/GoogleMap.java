// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): keeps the markers, polylines, style and camera the code sets, and calls the click and camera listeners it registers.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera changes take effect at once, so getCameraPosition() reads them back right after the
 * call. The camera listeners (move started, then the animation callback, then idle) are posted to
 * the main looper, as the real map calls them later on the main thread.
 */
public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId;
    private int nextPolylineId;
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private MapStyleOptions mapStyle;

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    // =========================== content ===========================

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position in marker options");
        synchronized (markers) {
            Marker marker = new Marker(this::removeMarker, "m" + nextMarkerId++, options);
            markers.add(marker);
            return marker;
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        synchronized (polylines) {
            Polyline polyline = new Polyline(this::removePolyline, "pl" + nextPolylineId++, options);
            polylines.add(polyline);
            return polyline;
        }
    }

    private void removeMarker(Marker marker) {
        synchronized (markers) {
            markers.remove(marker);
        }
    }

    private void removePolyline(Polyline polyline) {
        synchronized (polylines) {
            polylines.remove(polyline);
        }
    }

    /**
     * Read-back for tests: the markers on the map now, in the order they were added.
     */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /**
     * Read-back for tests: the polylines on the map now, in the order they were added.
     */
    public List<Polyline> getPolylines() {
        synchronized (polylines) {
            return new ArrayList<>(polylines);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    // =========================== camera ===========================

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        float density = mapView.getResources().getDisplayMetrics().density;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width <= 0 || height <= 0) {
            // Not laid out: the map is taken to fill the screen.
            width = mapView.getResources().getDisplayMetrics().widthPixels;
            height = mapView.getResources().getDisplayMetrics().heightPixels;
        }
        return new Projection(cameraPosition, width / density, height / density);
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    /**
     * The animation ends at once; durationMs is not waited for.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        moveCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    private void moveCamera(CameraUpdate update, int reason, CancelableCallback callback) {
        CameraPosition next = update.applyTo(cameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);

        mainHandler.post(() -> {
            OnCameraMoveStartedListener started = onCameraMoveStartedListener;
            if (started != null) started.onCameraMoveStarted(reason);
            if (callback != null) callback.onFinish();
            OnCameraIdleListener idle = onCameraIdleListener;
            if (idle != null) idle.onCameraIdle();
        });
    }

    // =========================== listeners ===========================

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        this.onCameraMoveCanceledListener = listener;
    }

    // =========================== user actions, triggered by tests ===========================

    /**
     * A tap on the map away from any marker: the map click listener gets the point.
     */
    public void performMapClick(LatLng point) {
        OnMapClickListener listener = onMapClickListener;
        if (listener != null) listener.onMapClick(point);
    }

    /**
     * A tap on a marker of this map. When no listener consumes it (none set, or it returns false),
     * the map does its default: it moves the camera to the marker (reason REASON_API_ANIMATION).
     *
     * @return whether the listener consumed the tap
     */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener listener = onMarkerClickListener;
        boolean consumed = listener != null && listener.onMarkerClick(marker);
        if (!consumed) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
        return consumed;
    }

    /**
     * A pan or zoom by the user's fingers: the camera moves as the update says, with reason
     * REASON_GESTURE.
     */
    public void performCameraGesture(CameraUpdate update) {
        moveCamera(update, OnCameraMoveStartedListener.REASON_GESTURE, null);
    }
}
