/*
 * Wraps a Google Maps MapView for the route-following screen. It registers itself as the map's
 * click, marker and camera listener and as the location service's listener, and forwards those
 * events to one IFollowRouteMapListener. Route, junction, POI, advertiser and search-result
 * markers are drawn through a MapDrawingHelper built in setGoogleMap, while following the user
 * with the camera is handed to a UserLocationMapComponent. Camera changes and marker removal are
 * posted to the main looper, and heavier drawing runs on background threads. setGoogleMap must run
 * before drawing or route setup has any effect, and onDestroy detaches the listeners and tears
 * down the location service.
 */
package helpers.followroute;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.Iterables;

import enums.MapStyle;

import exeptions.FailedRegisterBroadcastReceiver;
import exeptions.MissingPermissionsException;

import helpers.GoogleMapsHelper;
import helpers.followroute.maps.UserLocationMapComponent;
import helpers.locations.RoutestackLocationHelper;
import helpers.route.MapRouteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.classes.CallbackHandler;
import lib.followroute.RoutePath;
import lib.followroute.enums.UserTrackingMode;
import lib.maps.LatLng;
import lib.maps.MapDrawingHelper;

import models.Junction;
import models.JunctionNode;
import models.interfaces.GeoFencable;
import models.route.Route;
import models.route.plan.RouteLeg;
import models.routestack.RoutestackLocation;

import nl.daldalin.app.R;

import objects.NearbyLocationsSearchResults;

import services.AnalyticsService;
import services.follow_route.FollowRouteService;
import services.follow_route.predication.LocationPredictionService;
import services.system.Method;
import services.system.location.LocationService;

import utils.GeoUtils;
import utils.MyLogger;
import utils.classes.CenterCoordinateInfo;

// =========================== [ Type Defenitions ] ===========================
//region type definitions


public class FollowRouteMapViewHelper extends ContextWrapper
        implements GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraMoveStartedListener, LocationService.ILocationServiceListener, GoogleMap.OnCameraMoveCanceledListener
{
    /**
     * Created in the constructor as a LocationPredictionService that reports back to this helper.
     * The field is public and reassignable, which is why setEcoMode and onDestroy check its
     * runtime type before toggling prediction.
     */
    public LocationService locationService;
    /**
     * Single receiver for forwarded map, marker, camera and location events.
     */
    public IFollowRouteMapListener listener;
    /**
     * Starts as unkown and is filled lazily from FollowRouteService in updateReachedJunctions;
     * nothing in this class sets it back to unkown.
     */
    public FollowRouteService.CyclingDirection cyclingDirection = FollowRouteService.CyclingDirection.unkown;

    /**
     * Geofenced items from the last setFenchedItems call; handed to the marker factory together
     * with reachedJunctions whenever junctions are drawn.
     */
    private List<GeoFencable> fencedItems = new ArrayList<>();
    private boolean cyclingInReverse() { return cyclingDirection == FollowRouteService.CyclingDirection.reverse; }

    /**
     * Replaced by updateReachedJunctions and passed along whenever junction markers are drawn.
     */
    public List<Junction> reachedJunctions = new ArrayList<>();
    /**
     * getUserTrackingMode reports NONE while no map is attached, whatever this field holds.
     */
    private UserTrackingMode userTrackingMode = UserTrackingMode.NONE;
    /**
     * Most recent fix from the location service, stored even while the user is hidden, so a
     * tracking mode change can reposition the camera at once instead of waiting for the next fix.
     */
    private Location lastUserLocation;
    /**
     * Set by onCameraMoveStarted for any move reason; onCameraIdle clears it only after
     * cameraWasMoved has been sent, so with no listener it stays true.
     */
    private boolean cameraMoveStared = false;

    /**
     * Field initializers run after super(base), so getBaseContext() already returns the passed
     * context here. The map is attached in setGoogleMap and detached in onDestroy.
     */
    private UserLocationMapComponent cameraManager = new UserLocationMapComponent(getBaseContext());
    private GoogleMap map;
    private final MapView mapView;
    /**
     * Null until setGoogleMap runs; most draw methods skip silently while it is null.
     */
    private MapDrawingHelper mapDrawingHelper;
    /**
     * Set by setupWithRoute and read for marker tap lookups, annotation redraws and the
     * reached-route polyline.
     */
    private Route route;
    /**
     * Holds the results of the last drawExtraFilterLocations call for marker tap lookups; a null
     * result keeps the previous cache.
     */
    private List<RoutestackLocation> extraLocationCache = new ArrayList<>();
    /**
     * Volatile so the write made on the AsyncTask thread in drawSearchRoutes is visible to
     * route-marker lookups in onMarkerClick.
     */
    private volatile List<MapRouteItem> routeCache = new ArrayList<>();

    /**
     * Mirrors the last setShowUserLocation argument that got past the permission check, and gates
     * whether fixes move the camera.
     */
    private Boolean _showUserLocation = false;

    // =========================== [ Constructor & destructor ] ===========================
    //region Constructor & destructor

    public void onDestroy()
    {
        // Prediction is switched off first, then updates are stopped and the listener is detached
        // before destroy(), so the service no longer holds this helper as its listener.
        if (locationService instanceof  LocationPredictionService) {
            ((LocationPredictionService) locationService).setPredicting(false);
        }

        locationService.stopLocationUpdates();
        locationService.setListener(null);
        locationService.destroy();

        if (mapDrawingHelper != null) mapDrawingHelper.onDestroy();

        // Every listener registered in setGoogleMap is unregistered here, so the map keeps no
        // reference to this helper.
        if (map != null)
        {
            map.setOnMarkerClickListener(null);
            map.setOnMapClickListener(null);
            map.setOnCameraIdleListener(null);
            map.setOnCameraMoveStartedListener(null);
            map.setOnCameraMoveCanceledListener(null);
        }
        // With map null, getUserTrackingMode returns NONE, and the map checks in the drawing
        // methods and in already posted camera runnables turn them into no-ops.
        map = null;
        cameraManager.setMap(null);
    }

    /**
     * The map itself is not available yet; it arrives later through setGoogleMap.
     */
    public FollowRouteMapViewHelper(Context base, MapView mapView)
    {
        super(base);

        locationService = new LocationPredictionService(base, this);
        this.mapView = mapView;
    }

    /**
     * Stores the map, shares it with the camera manager, builds the drawing helper, applies the
     * raw style resource and registers the five listeners, then reports readiness synchronously.
     */
    public void setGoogleMap(GoogleMap map, CallbackHandler<Boolean> onReady)
    {
        this.map = map;
        cameraManager.setMap(map);
        mapDrawingHelper = new MapDrawingHelper(getBaseContext(), mapView, map);

        map.getUiSettings().setMapToolbarEnabled(false);
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getBaseContext(), R.raw.map_style));
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveCanceledListener(this);
        
        setMapStyle(MapStyle.Light);

        // onReady may be null; when given it always receives true, since every earlier step either
        // completes or throws.
        if (onReady != null) onReady.onResult(true);
    }

    //endregion

    public void startSensorService(WindowManager windowManager)
    {
        cameraManager.startSensorService(windowManager);
    }

    public void stopSensorService()
    {
        cameraManager.stopSensorService();
    }

    public void setUserTrackingMode(UserTrackingMode state)
    {
        // Same as the two-argument form with notify true.
        setUserTrackingMode(state, true);
    }

    public void setUserTrackingMode(UserTrackingMode state, Boolean notify)
    {
        // Turning tracking on while zoomed out below the default level first animates to the
        // default zoom and applies the mode only when that ends. For example at zoom 8 with a
        // higher default, the camera zooms first. In that path the listener is never notified,
        // because setTrackingMode(state) passes false whatever notify was. Without a map
        // getZoomLevel returns 0, so any mode other than NONE takes this path.
        if (state != UserTrackingMode.NONE && getZoomLevel() < UserLocationMapComponent.Companion.getDefaultZoomLevel())
        {
            cameraManager.setZoomLevel(UserLocationMapComponent.Companion.getDefaultZoomLevel(), true, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish()
                {
                    setTrackingMode(state);
                }

                @Override
                public void onCancel()
                {
                    // If the animation is interrupted, the default zoom is applied without
                    // animation so tracking still starts at that level.
                    cameraManager.setZoomLevel(UserLocationMapComponent.Companion.getDefaultZoomLevel(), false, null);
                    setTrackingMode(state);
                }
            });
        }
        else setTrackingMode(state, notify);
    }

    public void setZoomLevel(Float zoom, GoogleMap.CancelableCallback callback)
    {
        // Always animated through the camera manager; forceZoomLevel is the non-animated variant.
        cameraManager.setZoomLevel(zoom, true, callback);
    }

    public void setEcoMode(boolean ecoModeEnabled)
    {
        // Eco mode turns prediction off and picks the Dark style; leaving it turns prediction back
        // on and picks Light.
        if (locationService instanceof LocationPredictionService)
            ((LocationPredictionService) locationService).setPredicting(!ecoModeEnabled);

        MapStyle mapStyle = ecoModeEnabled ? MapStyle.Dark : MapStyle.Light;
        setMapStyle(mapStyle);
    }

    public void forceZoomLevel(Float zoom)
    {
        // Jumps to the zoom without animation and without a callback.
        cameraManager.setZoomLevel(zoom, false, null);
    }

    public UserTrackingMode getUserTrackingMode()
    {
        // A missing map is treated as no tracking.
        if (map == null) return UserTrackingMode.NONE;
        return userTrackingMode;
    }

    /**
     * Updates the mode without notifying the listener
     * @param mode The user tracking mode
     */
    private void setTrackingMode(UserTrackingMode mode)
    {
        setTrackingMode(mode, false);
    }

    /**
     * @param mode The user tracking mode
     * @param notify if listener should be invoked
     */
    private void setTrackingMode(UserTrackingMode mode, Boolean notify)
    {
        // The mode is stored before the listener is notified and before the camera is moved to the
        // last known fix. Exceptions from the listener or camera manager are logged and swallowed,
        // so the stored mode stays updated even when they fail.
        try
        {
            userTrackingMode = mode;
            if (listener != null && notify) listener.compassModeChanged(userTrackingMode);
            if (lastUserLocation != null) cameraManager.userLocationUpdated(lastUserLocation, mode);
        }
        catch (Exception exception)
        {
            MyLogger.instance.log(this, exception);
        }
    }

    public void setShowUserLocation(boolean show)
    {
        if (map != null)
        {
            // Asking to show the user without permission returns before anything is stored, so
            // _showUserLocation and location updates stay as they were. The listener gets
            // MissingPermissionsException only while permission has not been denied. When the map
            // is null this check is skipped and the state below is applied anyway.
            if (show && !locationService.hasPermissions())
            {
                if (listener != null && locationService.permissionIsDenied() == false) listener.onError(new MissingPermissionsException());
                return;
            }

            // UI settings are changed on the main looper, and map is checked again inside the
            // runnable because onDestroy may clear it before the runnable runs. The compass is
            // disabled for both show and hide.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (map != null)
                {
                    try
                    {
                        map.getUiSettings().setCompassEnabled(false);
                    }
                    catch (Exception error)
                    {
                        MyLogger.instance.log(this, error);
                    }
                }
            });
        }
        else MyLogger.instance.log(this, "setShowUserLocation on not ready map");

        // State, camera manager and location updates are switched together so they stay in step.
        _showUserLocation = show;
        cameraManager.showUserOnMap(show);

        if (show) locationService.startLocationUpdates();
        else locationService.stopLocationUpdates();
    }

    public Boolean getShowUserLocation()
    {
        return _showUserLocation;
    }

    public void setMapStyle(MapStyle style)
    {
    }
    //endregion

    // =========================== [ Draw map content ] ===========================
    //region draw content

    public void centerOn(MapRegion region)
    {
        // Zoom falls back to 10 when the region carries none.
        Float zoom = 10f;
        if (region.zoom != null) zoom = region.zoom.floatValue();

        LatLng coords = new LatLng(region.getCenter().getLatitude(), region.getCenter().getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(coords.toMaps(), zoom);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // The camera change is posted to the main looper, and the map is checked when the runnable
        // runs rather than when it is posted.
        uiHandler.post(() ->
        {
            if (map != null)  this.map.animateCamera(cameraUpdate);
        });
    }

    public void centerOn(ArrayList<RouteLeg> routeLegs)
    {
        centerOn(routeLegs, true);
    }

    public void centerOn(ArrayList<RouteLeg> routeLegs, Boolean animate)
    {
        // Legs are flattened to locations, their center and spread are computed, and the spread is
        // turned into a zoom level. A null center leaves the camera unchanged.
        List<Location> locations = GeoUtils.INSTANCE.routeLegsToLocations(routeLegs);
        CenterCoordinateInfo center = GeoUtils.INSTANCE.getCenterCoordinates(locations);
        float zoom = GoogleMapsHelper.getZoomLevelForSpread(center.spread);
        if (center.center == null) return;

        LatLng coords = new LatLng(center.center.getLatitude(), center.center.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(coords.toMaps(), zoom);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() ->
        {
            if (map != null)
            {
                // setupWithRoute passes false so the route appears at once instead of animating.
                if (animate) map.animateCamera(cameraUpdate);
                else map.moveCamera(cameraUpdate);
            }
        });
    }

    public void centerOnJunction(Junction junction)
    {
        LatLng latLng = new LatLng(junction.latitude, junction.longitude);
        // Junctions always use a fixed zoom of 15.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng.toMaps(), 15);
        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(() ->
        {
            if (map != null) this.map.animateCamera(cameraUpdate);
        });
    }

    public void centerOnLocation(RoutestackLocation location)
    {
        // Coordinates are boxed; if either is missing, the camera stays where it is.
        if (location.getLatitude() == null || location.getLongitude() == null) return;

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng.toMaps(), 15);
        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(() ->
        {
            if (map != null) this.map.animateCamera(cameraUpdate);
        });
    }

    public void centerOnLocation(Location location)
    {
        if (location == null) return;
        // Defaults to zoom 10.
        centerOnLocation(location, 10d);
    }

    public void centerOnLocation(Location location, Double zoom)
    {
        if (location == null) return;

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng.toMaps(), zoom.floatValue());
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() ->
        {
            // Moves without animation, unlike the other centerOn variants.
            if (map != null) this.map.moveCamera(cameraUpdate);
        });
    }


    public void setupWithRoute(Route route, boolean centerMap) {
        // onlyDrawRoute false means junctions, POIs and advertisers are drawn as well as the
        // polyline.
        setupWithRoute(route, centerMap, false);
    }

    /**
     * This assumes the map already has been drawn
     */
    public void setupWithRoute(Route route, boolean centerMap, boolean onlyDrawRoute)
    {
        // Without an attached map the route is not stored at all, so a later redrawAnnotations
        // still uses the previous route.
        if (route == null || map == null) return;

        // Update the route reference
        this.route = route;
        // The drawing helper receives the route before anything is cleared or drawn.
        if (this.mapDrawingHelper != null) this.mapDrawingHelper.setRoute(route);

        // clear map
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // Clearing and centering run on the main looper; drawing then starts on a new thread
        // launched from inside that runnable, so it always begins after the clear.
        uiHandler.post(() -> {
            this.mapDrawingHelper.clearPolyline();
            this.mapDrawingHelper.clearFinishedRoutePolyline();

            // center map to route
            if (centerMap && route != null && route.routeLegs != null) {
                centerOn(route.routeLegs, false);
            }

            // draw
            new Thread(() -> {
                if (route==null) return;

                drawRoute(route.routeLegs, route.isPremium());

                // With onlyDrawRoute true, existing junction, POI and advertiser markers are
                // neither redrawn nor removed here.
                if (!onlyDrawRoute) {
                    drawJunctionsAnotations(route.junctions);
                    drawPoisAnotations(route.getPois());
                    drawAdvertisersAnotations(route.getAdvertisers());
                }

                // If we selected this route, and it's been followed update reached junctions
                if (FollowRouteService.getInstance() != null && FollowRouteService.getInstance().getActiveRoute() != null && FollowRouteService.getInstance().getActiveRoute().id.equals(route.id)) {
                    updateReachedJunctions(FollowRouteService.getInstance().reachedJunctions);
                }
            }).start();
        });
    }

    public void drawExtraFilterLocations(NearbyLocationsSearchResults results)
    {
        if (results != null)
        {
            // The cache keeps every result so onMarkerClick can resolve taps on these markers.
            extraLocationCache = results.getAll();
        }

        // Called even if nothing was found
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
        {
            mapDrawingHelper.markerFactory.drawExtraFilterLocations(results);
        }
    }

    public void removeExtraFilterLocations(){
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
        {
            mapDrawingHelper.markerFactory.removeExtraFilterLocations();
        }
    }

    public void drawLocationsAnnotations(List<RoutestackLocation> locations)
    {
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
            mapDrawingHelper.markerFactory.drawLocationsAnnotations(locations);
    }

    public void drawJunctionsAnotations(List<Junction> junctions)
    {
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
            mapDrawingHelper.markerFactory.drawJunctionsAnotations(junctions, this.fencedItems, this.reachedJunctions);
    }

    public void drawNodeAnotations(List<JunctionNode> nodes)
    {
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
            mapDrawingHelper.markerFactory.drawNodeAnotations(nodes);
    }

    public void drawPoisAnotations(List<RoutestackLocation> locations)
    {
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
            mapDrawingHelper.markerFactory.drawPoisAnotations(locations);
    }

    public void drawAdvertisersAnotations(List<RoutestackLocation> locations)
    {
        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
            mapDrawingHelper.markerFactory.drawAdvertisersAnotations(locations);
    }

    public void drawRouteLegPoints(List<LatLng> points, List<LatLng> close_points)
    {
        // Works on a copy so the caller's list is untouched, and drops every point equal to a
        // close point so each coordinate lands in only one group. For example points [A, B, C]
        // with close points [B] draws [A, C] and [B].
        List<LatLng> modified_points = new ArrayList<>(points);
        modified_points.removeAll(close_points);

        if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
            mapDrawingHelper.markerFactory.drawRouteLegPoints(modified_points, close_points);
    }

    public void drawSearchRoutes(List<MapRouteItem> routes)
    {
        // Runs on AsyncTask's shared executor; old route markers are removed before the cache is
        // replaced and the new markers drawn.
        AsyncTask.execute(() -> {
            if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
                mapDrawingHelper.markerFactory.removeAllRouteMarkers();

            // routeCache keeps its own copy, so the caller's list is never emptied, and the swap
            // replaces the reference instead of mutating a list the main thread may be reading.
            routeCache = routes != null ? new ArrayList<>(routes) : new ArrayList<>();
            if (mapDrawingHelper != null && mapDrawingHelper.markerFactory != null)
                mapDrawingHelper.markerFactory.drawRouteAnnotations(routes);
        });
    }

    public void removeNodeAnotations()
    {
        // Only the drawing helper is checked before removing node markers.
        if (mapDrawingHelper != null)
            mapDrawingHelper.markerFactory.removeNodeAnotations();
    }

    public void drawRoute(List<RouteLeg> routeLegs, boolean isPremium)
    {
        if (map == null) return;
        // Called from the background thread started by setupWithRoute; the premium flag is passed
        // through to the polyline drawing.
        ArrayList<LatLng> coordinates = GeoUtils.INSTANCE.routeLegsToLatLng(routeLegs, false);

        if ( mapDrawingHelper != null)
            mapDrawingHelper.drawRoutePolyline(coordinates, isPremium);
    }

    public void drawAdditionalPaths(HashMap<String, RoutePath> paths)
    {
        if (map == null) return;

        // Each path is drawn under its map key, so the same key across calls refers to the same
        // line.
        for (Map.Entry<String, RoutePath> entry : paths.entrySet())
        {
            ArrayList<LatLng> coordinates = GeoUtils.INSTANCE.routeLegsToLatLng(entry.getValue().getTrip().legs, false);

            int color = 0;
            // Paths of type ROUTE get the primary colour and any other type gets brown80; the
            // initial 0 is always overwritten.
            switch (entry.getValue().getType())
            {
                case ROUTE:
                    color = ContextCompat.getColor(getBaseContext(), R.color.colorPrimary);
                    break;
                default:
                    color = ContextCompat.getColor(getBaseContext(), R.color.brown80);
                    break;
            }

            if (mapDrawingHelper != null)
                mapDrawingHelper.drawPathPolyline(coordinates, entry.getKey(), color);
        }

        // After drawing, the key set of this call is handed to removeLinesNotIn.
        if (mapDrawingHelper != null)
            mapDrawingHelper.removeLinesNotIn(new ArrayList<>(paths.keySet()));
    }

    public void setFenchedItems(List<GeoFencable> items)
    {
        // A missing map or null list leaves fencedItems unchanged.
        if (map == null || items == null) return;

        // Builds the union of the old and new fenced items without duplicates, so junctions
        // leaving the fence and junctions entering it are both redrawn. For example old [J1, J2]
        // and new [J2, J3] give clearItems [J1, J2, J3], and fencedItems becomes [J2, J3].
        List<GeoFencable> clearItems = new ArrayList<>(fencedItems);
        for (GeoFencable fenced : items) {
            if (clearItems.contains(fenced)) continue;
            clearItems.add(fenced);
        }

        // fencedItems is replaced before the posted redraw runs, so the redrawn junctions see the
        // new set.
        fencedItems = new ArrayList<>(items);
        MyLogger.instance.log(this, "Redrawing: " + clearItems.size() + " markers");

        List<Junction> fencedJunctions = new ArrayList<>();

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() ->
        {
            // Non-junction items are skipped. For each junction only the first marker whose tag
            // equals its identifier is removed, then all collected junctions are drawn again in
            // one call.
            for (GeoFencable item : clearItems) {
                if (!(item instanceof Junction)) continue;
                for (Marker m : mapDrawingHelper.markerFactory.junctionMarkers) {
                    if (m.getTag() != null && m.getTag().equals(item.getIdentifier())) {
                        m.remove();
                        break;
                    }
                }
                fencedJunctions.add((Junction) item);
            }
            drawJunctionsAnotations(fencedJunctions);
        });
    }

    public void redrawAnnotations()
    {
        // Location markers are removed on the calling thread. POIs and advertisers are redrawn
        // from the current route on a new thread, so with no route they stay removed. Junction
        // markers are untouched.
        if (mapDrawingHelper != null)
            mapDrawingHelper.markerFactory.removeLocationMarkers();

        new Thread(() -> {
            if (route == null) return;
            drawPoisAnotations(route.getPois());
            drawAdvertisersAnotations(route.getAdvertisers());
        }).start();
    }

    public void updateReachedJunctions(List<Junction> junctions)
    {
        // The direction is fetched from FollowRouteService only while it is still unkown.
        if (cyclingDirection == FollowRouteService.CyclingDirection.unkown)
        {
            cyclingDirection = FollowRouteService.getInstance(getBaseContext()).getCyclingDirection();
        }

        // Only draw when route is loaded
        if ( route == null || route.routeLegs == null ) return;
        // While the route, its legs or the direction is missing, nothing is drawn and
        // reachedJunctions keeps its old value.
        if (cyclingDirection == FollowRouteService.CyclingDirection.unkown) return;

        // The previous finished polyline is cleared before the new one is drawn, so only one
        // overlay remains.
        if (mapDrawingHelper != null)
            mapDrawingHelper.clearFinishedRoutePolyline();

        this.reachedJunctions = junctions;

        if (mapDrawingHelper != null)
            mapDrawingHelper.drawReachedRoutePolyline(this.route, junctions, cyclingInReverse(), this.route.isPremium());
    }

    public float getZoomLevel()
    {
        // Returns 0 when no map is attached; setUserTrackingMode relies on this value.
        if (map == null)
            return 0;

        return this.map.getCameraPosition().zoom;
    }
    //endregion

    // =========================== [ GoogleMap.OnMarkerClickListener ] ===========================
    //region OnMarkerClickListener

    public interface IFollowRouteMapListener {
        void compassModeChanged(UserTrackingMode mode);
        void userTappedMap(LatLng coord);
        void poiMarkerTaped(RoutestackLocation poi);
        void additionalFilterMarkerTapped(RoutestackLocation poi);
        void advertiserMarkerTaped(RoutestackLocation poi);
        void routeMarkerTaped(Route route);
        void userLocationOnMapUpdated(Location location, Method method);
        void junctionTapped(Junction junction);
        void onError(Exception exception);
        void cameraMoveStarted(int reason);
        void cameraWasMoved(MapRegion region);
    }

    public boolean onMarkerClick(String tag)
    {
        // A null tag is never handled.
        if (tag == null) return false;

        RoutestackLocation location = null;

        // Try to find the location in the route
        if (route != null)
            location = Iterables.find(route.locations, loc -> loc.getIdentifier().equals(tag), null);

        // Try to find the location in the extra cache
        boolean isExtraCacheSearchResult = false;
        if (location == null){
            location = Iterables.find(extraLocationCache, loc -> loc.getIdentifier().equals(tag), null);
            // Set whenever the route lookup misses, even if the extra cache also misses; that case
            // then ends at the null check below.
            isExtraCacheSearchResult = true;
        }

        // Try to see if it is a search route
        if (tag.contains("route"))
        {
            MapRouteItem routeItem = Iterables.find(routeCache, route -> route.route.getIdentifier().equals(tag), null);
            Route route = null;
            if (routeItem != null)
                route = routeItem.route;

            if (listener != null)
                listener.routeMarkerTaped(route);

            return true;
        }

        // Try to see if it is a junction
        if (tag.contains("junction:"))
        {
            // A matching junction counts as handled only when a listener is set; otherwise the tag
            // falls through to the location checks.
            Junction junction = Iterables.find(route.junctions, j -> j.getIdentifier().equals(tag), null);
            if (junction != null)
            {
                if (listener != null)
                {
                    listener.junctionTapped(junction);
                    return true;
                }
            }
        }

        if (location == null) return false;

        // Extra-cache hits are reported as filter taps and return false, before the POI and
        // advertiser checks are reached.
        if (isExtraCacheSearchResult){
            if (listener != null)
                listener.additionalFilterMarkerTapped(location);
            return false;
        }

        // Try to see if it is a poi
        if (tag.contains("poi"))
        {
            if (listener != null)
                listener.poiMarkerTaped(location);

            // POI taps are logged to analytics with the route id.
            AnalyticsService.getInstance().logRouteEvent("bezienswaardigheid geselecteerd", location.name, null, route.id);
            return true;
        }

        // Try to see if it is an advertiser
        if (tag.contains("advertiser"))
        {
            if (listener != null)
            {
                // Bike hubs are reported as additional filter taps instead of advertiser taps.
                // Analytics is logged even when no listener is set.
                if (RoutestackLocationHelper.isBikeHub(location)){
                    listener.additionalFilterMarkerTapped(location);
                } else {
                    listener.advertiserMarkerTaped(location);
                }
            }
            AnalyticsService.getInstance().logRouteEvent("adverteerder geselecteerd", location.name, null, route.id);
            return true;
        }

        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        Object tag = marker.getTag();
        // The tag is converted to a string and dispatched. False is always returned, which lets
        // the Maps API go on with its default marker handling.
        onMarkerClick(tag != null ? tag.toString() : null);
        return false;
    }
    //endregion

    // =========================== [ Google maps event listeners ] ===========================
    //region GoogleMap.OnMapClickListener

    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng tappedCoordinate)
    {
        if (listener != null)
        {
            // The Maps LatLng is wrapped in the app's own LatLng type before it reaches the
            // listener.
            listener.userTappedMap( new LatLng(tappedCoordinate));
        }
    }
    //endregion

    // =========================== [ GoogleMap.OnCameraIdleListener ] ===========================
    //region GoogleMap.OnCameraIdleListener

    private int lastMoveReason = -1;

    @Override
    public void onCameraIdle()
    {
        // cameraWasMoved is sent once per move sequence, only after a start was seen, with a
        // region built from the live map.
        if (this.listener != null && cameraMoveStared)
        {
            if (this.map != null)
                this.listener.cameraWasMoved(new MapRegion(this.map));

            cameraMoveStared = false;
        }

        // Only gesture moves, recorded in lastMoveReason by onCameraMoveStarted, reach this
        // branch. They either end tracking, which only tells the listener NONE and leaves
        // userTrackingMode as it is, or re-center the camera.
        if (lastMoveReason == REASON_GESTURE)
        {
            MyLogger.instance.log(this, "\uD83D\uDDFA\uFE0F camera move Idle");
            if (cameraManager.shouldBreakUserTrackingMode()) this.listener.compassModeChanged(UserTrackingMode.NONE);
            else cameraManager.centerCamera();
        }

        // The unlock runs after every idle, and lastMoveReason is reset to -1 so a later
        // programmatic move does not reuse the gesture reason.
        cameraManager.unlock();
        lastMoveReason = -1;
    }

    @Override
    public void onCameraMoveCanceled()
    {
    }
    //endregion

    // =========================== [ GoogleMap.OnCameraMoveStartedListener ] ===========================
    //region GoogleMap.OnCameraMoveStartedListener

    @Override
    public void onCameraMoveStarted(int reason)
    {
        // Every move start is forwarded, whatever its reason.
        if (listener != null)
        {
            listener.cameraMoveStarted(reason);
        }

        // Only gestures lock the camera manager and record the reason; onCameraIdle undoes both.
        if (reason == REASON_GESTURE)
        {
            MyLogger.instance.log(this,"\uD83D\uDDFA\uFE0F camera move started: " + reason);
            lastMoveReason = reason;
            cameraManager.lock();
        }

        // Set for every reason, so programmatic moves also lead to cameraWasMoved.
        cameraMoveStared = true;
    }
    //endregion

    // =========================== [ ILocationServiceListener ] ===========================
    //region ILocationServiceListener

    @Override
    public void userLocationUpdated(Location userLocation, Method method)
    {
        // The fix is always stored, but it moves the camera only while the user is shown. The
        // listener is told in both cases.
        lastUserLocation = userLocation;
        if (getShowUserLocation()) {
            cameraManager.userLocationUpdated(userLocation, userTrackingMode);
        }

        if (listener != null)
            listener.userLocationOnMapUpdated(userLocation, method);
    }

    @Override
    public void failedRegisteringBroadcastReceiver()
    {
        // The failure is wrapped in FailedRegisterBroadcastReceiver and reported through the
        // listener's onError.
        if (listener != null)
            listener.onError(new FailedRegisterBroadcastReceiver());
    }

    @Override
    public void onError(Exception exception)
    {
    }

    @Override
    public void missingPermissions(OnSuccessListener<Boolean> onSuccessListener)
    {
    }
    //endregion

    @Override
    public void geoFenceEntered(String fenceId) {}

    @Override
    public void geoFenceExited(String fenceId) {}
}
//endregion
