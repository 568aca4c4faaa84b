/*
 * Connects a MapLibre map view to the follow-route screen: it draws the route, its junctions,
 * POIs, advertisers, search results and extra paths, moves the camera, and reports taps and camera
 * changes to one registered listener. setMapboxMap must run first, because its style-load callback
 * creates the drawing helper and sets styleLoaded, and most drawing methods check for those and do
 * nothing without them. The current route, the fenced and reached junctions, the extra-filter
 * locations and the search-result routes are stored as fields so that later redraws and marker-tap
 * lookups can use them. Map and camera work is posted to the main looper, while route and
 * annotation drawing often runs on background threads.
 */
package helpers.followroute;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;

import enums.MapStyle;

import exeptions.MissingPermissionsException;

import helpers.GoogleMapsHelper;
import helpers.locations.RoutestackLocationHelper;
import helpers.route.MapRouteItem;
import helpers.stylejson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.classes.CallbackHandler;
import lib.followroute.RoutePath;
import lib.followroute.enums.UserTrackingMode;
import lib.maps.LatLng;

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
import services.system.location.LocationService;

import utils.GeoUtils;
import utils.MapLibre.AnnotationIdentifierUtil;
import utils.MapLibre.IOnMarkerClickHandler;
import utils.MapLibre.MapLibreDrawingHelper;
import utils.MyLogger;
import utils.classes.CenterCoordinateInfo;

public class FollowRouteMapLibreViewHelper extends ContextWrapper implements MapboxMap.OnMapClickListener, MapboxMap.OnCameraIdleListener, IOnMarkerClickHandler, OnCameraTrackingChangedListener, MapboxMap.OnCameraMoveStartedListener {

    /**
     * Given by the constructor; passed on to the drawing helper when the style finishes loading.
     */
    private final MapView mapView;
    /**
     * Null until setMapboxMap runs; camera, tracking and drawing methods check it before touching
     * the map.
     */
    private MapboxMap map;
    /**
     * Created only inside the style-load callback in setMapboxMap, so it stays null until the
     * style has loaded.
     */
    private MapLibreDrawingHelper mapLibreDrawingHelper;
    private LocationService locationService;
    /**
     * Null rather than false before loading, which is why callers test it with
     * Boolean.TRUE.equals.
     */
    public Boolean styleLoaded;
    private Boolean followOn = false;
    /**
     * Set when any camera move starts and cleared in onCameraIdle, so idle events are only
     * reported after a real move.
     */
    private boolean cameraMoveStared = false;
    /**
     * Items from the last setFenchedItems call, passed to the marker factory each time junctions
     * are drawn.
     */
    private List<GeoFencable> fencedItems = new ArrayList<>();
    /**
     * Locations from the last drawExtraFilterLocations call, searched in onMarkerClick when a
     * tapped id is not found on the current route.
     */
    private List<RoutestackLocation> extraLocationCache = new ArrayList<>();
    /**
     * Search-result routes from drawSearchRoutes, searched in onMarkerClick for identifiers that
     * contain "route".
     */
    private List<MapRouteItem> routeCache = new ArrayList<>();

    /**
     * Callbacks the helper sends to its owner for marker taps, map taps, tracking-mode changes,
     * camera moves and errors.
     */
    public interface IFollowRouteMapListener

    {
        public void poiMarkerTaped(RoutestackLocation location);

        public void advertiserMarkerTaped(RoutestackLocation location);

        public void additionalFilterMarkerTapped(RoutestackLocation location);

        public void routeMarkerTaped(Route route);


        public void userTappedMap(LatLng location);

        public void compassModeChanged(UserTrackingMode aNone);

        public void onError(Exception e);

        public void cameraWasMoved(MapRegion mapRegion);

        public void cameraMoveStarted(int reason);
    }

    /**
     * Creates a LocationPredictionService as the location source; setEcoMode and
     * setShowUserLocation use it later.
     */
    public FollowRouteMapLibreViewHelper(Context context, MapView mapView) {
        super(context);
        this.locationService = new LocationPredictionService(context, null);
        this.mapView = mapView;
    }

    /**
     * Starts as unkown and is filled from FollowRouteService the first time updateReachedJunctions
     * runs.
     */
    public FollowRouteService.CyclingDirection cyclingDirection = FollowRouteService.CyclingDirection.unkown;
    /**
     * True only for reverse; both unkown and forward count as not reversed when the reached part
     * is drawn.
     */
    private boolean cyclingInReverse() {
        if (cyclingDirection == FollowRouteService.CyclingDirection.reverse) {
            return true;
        }

        return false;
    }

    /**
     * Replaced by updateReachedJunctions and passed with every junction redraw, so reached markers
     * keep their look.
     */
    public List<Junction> reachedJunctions = new ArrayList<>();



    /**
     * Turns off logo and attribution, loads the style JSON from assets when it exists, and sets
     * the style only if the map has none yet. Inside the style callback, the drawing helper is
     * created, any listed layers are hidden, onReady gets true, and only then is styleLoaded set.
     * If the map already has a style, onReady is never called. A failure to read the style is
     * printed, and the click and camera listeners are still registered afterwards.
     */
    public void setMapboxMap(MapboxMap map, final CallbackHandler<Boolean> onReady) {
        this.map = map;
        map.getUiSettings().setLogoEnabled(false);
        map.getUiSettings().setAttributionEnabled(false);


        Style.Builder builder = new Style.Builder();

        try {
            String mapStyle = stylejson.readJsonStylefromAssets();

            if (mapStyle != null) {
                builder.fromJson(mapStyle);
            }

            // Skipping this when a style exists stops a second style load from replacing the
            // drawing helper.
            if (map.getStyle() == null) {
                (map).setStyle(builder, style -> {
                    this.mapLibreDrawingHelper = new MapLibreDrawingHelper(this.getBaseContext(), map, mapView, style, this);

                    //Hiding layers

                    ArrayList<String> layers = new ArrayList<>(Arrays.asList(new String[0]));

                    for (String layer : layers) {
                        Layer mLayer = style.getLayer(layer);
                        if (mLayer != null) {
                            mLayer.setProperties(PropertyFactory.visibility("none"));
                        }
                    }

                    // onReady runs before styleLoaded becomes true, so code inside it that checks
                    // styleLoaded right away still sees it as unset.
                    if (onReady != null) {
                        onReady.onResult(true);
                    }

                    this.styleLoaded = true;
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setMapStyle(MapStyle.Light);

        map.addOnMapClickListener(this);
        map.addOnCameraIdleListener(this);
        map.addOnCameraMoveStartedListener(this);

    }

    public void setMapStyle(MapStyle style) {
    }


    public void setUserTrackingMode(final UserTrackingMode state) {
        setUserTrackingMode(state, true);
    }

    /**
     * Tracking needs a zoom of at least 16. For example, at zoom 12 the camera first zooms to 16,
     * and tracking is applied from the callback whether the zoom finishes or is cancelled. The
     * early return stops the mode from being set twice. NONE, or a zoom that is already high
     * enough, applies the mode right away.
     */
    public void setUserTrackingMode(final UserTrackingMode state, Boolean updateListening) {
        if (state != UserTrackingMode.NONE) {
            if (this.getZoomLevel() < 16) {
                setZoomLevel(16, new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                        setTrackingMode(state, updateListening);

                    }

                    @Override
                    public void onFinish() {
                        setTrackingMode(state, updateListening);
                    }
                });
                return;
            }
        }

        setTrackingMode(state, updateListening);
    }


    /**
     * Maps the location component's raw camera mode back to the app's enum: one value means
     * HEADING, another COURSE, and any other value, or a missing map, means NONE.
     */
    public UserTrackingMode getUserTrackingMode() {

        if (map == null) {
            return UserTrackingMode.NONE;
        }

        switch (map.getLocationComponent().getCameraMode()) {
            case 32:

                return UserTrackingMode.HEADING;
            case 24:

                return UserTrackingMode.COURSE;

            default:

                return UserTrackingMode.NONE;
        }

    }

    /**
     * This overload never notifies the listener.
     */
    private void setTrackingMode(UserTrackingMode state) {
        setTrackingMode(state, false);
    }

    /**
     * Sets render and camera mode from the enum, then re-registers this class as tracking
     * listener; removing it first stops repeated calls from adding duplicate registrations. The
     * listener hears compassModeChanged only when updateListening is true. Exceptions are logged
     * and not thrown.
     */
    private void setTrackingMode(UserTrackingMode state, Boolean updateListening) {
        try {
            if (map != null) {
                map.getLocationComponent().setRenderMode(state.getRenderMode());
                map.getLocationComponent().setCameraMode(state.getCameraMode());

                map.getLocationComponent().removeOnCameraTrackingChangedListener(this);
                map.getLocationComponent().addOnCameraTrackingChangedListener(this);
            }

            if (listener != null && updateListening) {
                listener.compassModeChanged(state);
            }
        } catch (Exception e) {
            MyLogger.instance.log(this, e);
        }
    }

    /**
     * Eco mode turns location prediction off, since setPredicting receives the inverse flag, and
     * requests the dark style; leaving eco mode turns prediction on and requests the light style.
     */
    public void setEcoMode(boolean b) {
        if (locationService instanceof LocationPredictionService) {
            ((LocationPredictionService) locationService).setPredicting(!b);
        }

        if (b) {
            setMapStyle(MapStyle.Dark);
        } else {
            setMapStyle(MapStyle.Light);
        }
    }

    /**
     * If the location is to be shown, permission is missing and a listener exists, it returns
     * early without storing the flag. It reports MissingPermissionsException only when the
     * permission has not been permanently denied. Otherwise, on the main looper, it turns the
     * location puck on or off and sets the compass to the opposite state.
     */
    public void setShowUserLocation(boolean showUserLocation) {

        if (this.map != null) {
            if (showUserLocation && !this.locationService.hasPermissions()&& listener != null ) {

                if (!locationService.permissionIsDenied()) {
                    listener.onError(new MissingPermissionsException());
                }

                return;
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(() -> {
                try {
                    this.map.getLocationComponent().setLocationComponentEnabled(showUserLocation);


                } catch (Exception e) {
                    MyLogger.instance.log(this, e);
                }

                this.map.getUiSettings().setCompassEnabled(!showUserLocation);
            });
        }

        // Stored even when the map is null, so getShowUserLocation reflects the latest request in
        // that case.
        this._showUserLocation = showUserLocation;
    }

    private Boolean _showUserLocation = false;

    public Boolean getShowUserLocation() {
        return _showUserLocation;
    }

    /**
     * A region without a zoom falls back to 10. The camera jump is posted to the main looper and
     * skipped if the map is gone by then.
     */
    public void centerOn(MapRegion region) {
        Double zoom = 10d;
        if (region.zoom != null) {
            zoom = region.zoom;
        }

        final CameraPosition position = new CameraPosition.Builder()
                .target(region.getCenter().toLibre())
                .zoom(zoom)
                .build();


        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.map != null) {
                this.map.setCameraPosition(position);
            }
        });
    }


    /**
     * Fits the camera to the legs: the center and spread come from all leg locations, and the zoom
     * comes from the spread. If there are no points and no center, the camera is left as it is.
     */
    public void centerOn(ArrayList<RouteLeg> legs) {
        CenterCoordinateInfo coordinateInfo = GeoUtils.INSTANCE.getCenterCoordinates(GeoUtils.INSTANCE.routeLegsToLocations(legs));
        float routeZoom = GoogleMapsHelper.getZoomLevelForSpread(coordinateInfo.spread);

        if (coordinateInfo.center == null) {
            return;
        }

        final CameraPosition position = new CameraPosition.Builder()
                .target((new LatLng(coordinateInfo.center.getLatitude(), coordinateInfo.center.getLongitude())).toLibre())
                .zoom(routeZoom)
                .build();

        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.map != null) {
                this.map.setCameraPosition(position);
            }
        });
    }

    /**
     * Jumps straight to the junction at a fixed zoom of 15, with no animation.
     */
    public void centerOnJunction(Junction junction) {
        final CameraPosition position = new CameraPosition.Builder()
                .target((new LatLng(junction.latitude, junction.longitude)).toLibre())
                .zoom(15d)
                .build();

        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.map != null) {
                this.map.setCameraPosition(position);
            }
        });
    }

    /**
     * Locations with a missing latitude or longitude are ignored instead of failing while the
     * LatLng is built.
     */
    public void centerOnLocation(RoutestackLocation location) {
        if (location.getLatitude() == null || location.getLongitude() == null) {
            return;
        }

        final CameraPosition position = new CameraPosition.Builder()
                .target((new LatLng(location.getLatitude(), location.getLongitude())).toLibre())
                .zoom(15d)
                .build();

        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.map != null) {
                this.map.setCameraPosition(position);
            }
        });
    }


    /**
     * Uses the default zoom of 10, matching centerOn(MapRegion) when the region has no zoom.
     */
    public void centerOnLocation(Location location) {
        if (location == null) {
            return;
        }

        centerOnLocation(location, 10d);
    }

    public void centerOnLocation(Location location, Double zoom) {
        if (location == null) {
            return;
        }

        final CameraPosition position = new CameraPosition.Builder()
                .target((new LatLng(location.getLatitude(), location.getLongitude())).toLibre())
                .zoom(zoom)
                .build();

        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.map != null) {
                this.map.setCameraPosition(position);
            }
        });
    }


    public void setupWithRoute(Route route, boolean shouldCenter) {
        this.setupWithRoute(route, shouldCenter, false);
    }

    private Route route;

    /**
     * The route is stored, and handed to the drawing helper, before the styleLoaded check. So
     * redrawAnnotations, updateReachedJunctions and marker taps can use it even when nothing could
     * be drawn yet. On the main looper, old route lines are cleared and the camera may be
     * centered. Drawing the polyline and, unless ignoreAnnotations is set, the junction, POI and
     * advertiser markers then runs on a new background thread.
     */
    public void setupWithRoute(Route route, boolean shouldCenter, boolean ignoreAnnotations) {
        if (route == null) {
            return;
        }

        if (this.map == null) {
            return;
        }

        this.route = route;

        if (this.mapLibreDrawingHelper != null) {
            this.mapLibreDrawingHelper.setRoute(route);
        }


        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (!Boolean.TRUE.equals(styleLoaded)) {
                return;
            }

            //Remove old renders
            this.mapLibreDrawingHelper.clearPolyline();
            this.mapLibreDrawingHelper.clearFinishedRoutePolyline();

            if (shouldCenter && route != null && route.routeLegs != null) {
                this.centerOn(route.routeLegs);
            }
            Thread thread = new Thread(() -> {
                //Draw current route
                if (route != null) {
                    this.drawRoute(route.routeLegs, route.isPremium());
                }

                if (!ignoreAnnotations && route != null) {
                    this.drawJunctionsAnotations(route.junctions);
                    this.drawPoisAnotations(route.getPois());
                    this.drawAdvertisersAnotations(route.getAdvertisers());
                }
            });
            thread.start();
        });

    }

    /**
     * Null results leave the previous cache in place for tap lookups but are still passed on to
     * the marker factory.
     */
    public void drawExtraFilterLocations(NearbyLocationsSearchResults nearbyLocationsSearchResults) {
        if (nearbyLocationsSearchResults != null) {
            this.extraLocationCache = nearbyLocationsSearchResults.getAll();
        }


        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawExtraFilterLocations(nearbyLocationsSearchResults);
        }
    }

    public void removeExtraFilterLocations() {

        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.removeExtraFilterLocations();
        }
    }

    /**
     * Like the other draw methods, this quietly does nothing until the style has loaded and the
     * marker factory exists.
     */
    public void drawLocationsAnnotations(List<RoutestackLocation> locationsAnnotations) {
        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawLocationsAnnotations(locationsAnnotations);
        }
    }


    /**
     * Draws with the current fencedItems and reachedJunctions, so the markers show both states.
     */
    public void drawJunctionsAnotations(List<Junction> junctionsAnnotations) {
        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawJunctionsAnotations(junctionsAnnotations, fencedItems, reachedJunctions);
        }
    }

    public void drawNodeAnotations(List<JunctionNode> nodes) {
        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawNodeAnotations(nodes);
        }
    }

    public void drawPoisAnotations(List<RoutestackLocation> poiLocations) {
        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawPoisAnotations(poiLocations);
        }
    }

    public void drawAdvertisersAnotations(List<RoutestackLocation> advertiserLocations) {
        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawAdvertisersAnotations(advertiserLocations);
        }
    }


    /**
     * Works on a copy so the caller's list is not changed. removeAll drops every point equal to a
     * route-only point; for example, legs [A,B,C] with route-only [B] leave [A,C], and B is drawn
     * only in the route-only group.
     */
    public void drawRouteLegPoints(List<LatLng> routeLegPoints, List<LatLng> routeOnlyPoints) {

        List<LatLng> myRouteLegPoints = new ArrayList<>(routeLegPoints);

        myRouteLegPoints.removeAll(routeOnlyPoints);
        if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
            mapLibreDrawingHelper.markerFactory.drawRouteLegPoints(myRouteLegPoints, routeOnlyPoints);
        }
    }

    /**
     * Runs on AsyncTask's shared executor: old route markers are removed, the cache is replaced
     * with a copy for marker-tap lookups, and the new routes are drawn.
     */
    public void drawSearchRoutes(final List<MapRouteItem> routeLocations) {
        AsyncTask.execute(() -> {
            if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
                this.mapLibreDrawingHelper.markerFactory.removeAllRouteMarkers();
            }
            // The cache holds a copy of the caller's list, so clear() here leaves the caller's
            // lists untouched.
            this.routeCache.clear();
            this.routeCache = new ArrayList<>(routeLocations);

            if (mapLibreDrawingHelper != null && this.mapLibreDrawingHelper.markerFactory != null) {
                this.mapLibreDrawingHelper.markerFactory.drawRouteAnnotations(routeLocations);
            }

        });

    }

    /**
     * Checks only the drawing helper, not its marker factory as the other methods do.
     */
    public void removeNodeAnotations() {
        if (this.mapLibreDrawingHelper != null) {
            this.mapLibreDrawingHelper.markerFactory.removeNodeAnotations();

        }
    }


    /**
     * Converts all legs to one coordinate list and draws it as the main route polyline, with the
     * premium flag.
     */
    public void drawRoute(List<RouteLeg> trip, boolean premium) {
        if (this.map != null) {
            ArrayList<LatLng> routeCoordinites = GeoUtils.INSTANCE.routeLegsToLatLng(trip, false);
            if (this.mapLibreDrawingHelper != null) {
                this.mapLibreDrawingHelper.drawRoutePolyline(routeCoordinites, premium);

            }
        }
    }

    /**
     * Each entry is drawn as a line under its map key. ROUTE-type paths use the primary color and
     * all other types the accent color. After that, any line whose key is not in the map is
     * removed, so an empty map removes every additional path.
     */
    public void drawAdditionalPaths(HashMap<String, RoutePath> paths) {

        if (this.map != null) {
            for (Map.Entry<String, RoutePath> pathItem : paths.entrySet()) {
                ArrayList<LatLng> routeCoordinites = GeoUtils.INSTANCE.routeLegsToLatLng(pathItem.getValue().getTrip().legs, false);

                int color;
                switch (pathItem.getValue().getType()) {
                    case ROUTE:
                        color = ContextCompat.getColor(this.getBaseContext(), R.color.colorPrimary);
                        break;

                    default:
                        color = ContextCompat.getColor(this.getBaseContext(), R.color.colorAccent);
                }
                if (this.mapLibreDrawingHelper != null) {
                    this.mapLibreDrawingHelper.drawPathPolyline(routeCoordinites, pathItem.getKey(), color);
                }
            }

            if (this.mapLibreDrawingHelper != null) {
                this.mapLibreDrawingHelper.removeLinesNotIn(new ArrayList<>(paths.keySet()));
            }
        }

    }

    /**
     * Single receiver for all callbacks; each call site checks it for null.
     */
    public IFollowRouteMapListener listener;

    /**
     * Redraws the junctions in the union of the old and new fenced lists, so junctions that left
     * the fence are refreshed as well as those that joined. Duplicates are skipped with contains,
     * which relies on the items' equals. The field holds only the new list before the redraw, so
     * the marker factory sees the new fence state.
     */
    public void setFenchedItems(List<GeoFencable> fencedItems) {
        if (this.map == null || fencedItems == null) {
            return;
        }


        List<GeoFencable> combinedItems = new ArrayList<>(this.fencedItems);
        for (GeoFencable newItem : fencedItems) {
            if (!combinedItems.contains(newItem)) {
                combinedItems.add(newItem);
            }
        }

        this.fencedItems = new ArrayList<>(fencedItems);
        MyLogger.instance.log(this, "Redrawing: " + combinedItems.size() + " markers");

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            List<Junction> junctionsToRedraw = new ArrayList<>();
            // For each junction, its old symbol is found by the identifier stored in the symbol's
            // data and deleted; the break stops after the first match. Non-junction items are
            // neither removed nor redrawn.
            for (GeoFencable item : combinedItems) {
                if (item instanceof Junction) {


                    //Remove old marker
                    if (this.mapLibreDrawingHelper != null) {

                        for (Symbol marker : this.mapLibreDrawingHelper.markerFactory.junctionMarkers) {
                            String junctionID = AnnotationIdentifierUtil.getIdentifierFromData(marker.getData());
                            SymbolManager manager = this.mapLibreDrawingHelper.markerFactory.getSymbolManager();

                            if (junctionID != null && junctionID.equals(item.getIdentifier()) && manager != null) {

                                manager.delete(marker);
                                break;

                            }
                        }
                    }

                    junctionsToRedraw.add((Junction) item);

                }

            }

            //Draw new marker
            this.drawJunctionsAnotations(junctionsToRedraw);
        });


    }

    /**
     * Location markers are removed right away on the calling thread. POIs and advertisers are
     * redrawn from the stored route on a new thread; junction markers are left as they are.
     * Without a stored route, the markers are only removed.
     */
    public void redrawAnnotations() {
        if (this.mapLibreDrawingHelper != null) {
            this.mapLibreDrawingHelper.markerFactory.removeLocationMarkers();
        }
        Thread thread = new Thread(() -> {

            if (route == null) {
                return;
            }

            this.drawPoisAnotations(route.getPois());

            this.drawAdvertisersAnotations(route.getAdvertisers());

        });
        thread.start();
    }

    /**
     * The cycling direction is fetched from FollowRouteService once, while it is still unkown. The
     * reached part is drawn only when the route has legs, the direction is known and the style has
     * loaded. Otherwise the given list is not stored, and reachedJunctions keeps its old value.
     */
    public void updateReachedJunctions(List<Junction> reachedJunctions) {
        if(cyclingDirection == FollowRouteService.CyclingDirection.unkown){
            cyclingDirection = FollowRouteService.getInstance(getBaseContext()).getCyclingDirection();
        }


        if (route != null && route.routeLegs != null && cyclingDirection != FollowRouteService.CyclingDirection.unkown && Boolean.TRUE.equals(styleLoaded)) {
            //Remove old renders
            if (this.mapLibreDrawingHelper != null) {
                this.mapLibreDrawingHelper.clearFinishedRoutePolyline();
            }

            this.reachedJunctions = reachedJunctions;

            //Draw reached part of the route
            if (this.mapLibreDrawingHelper != null) {
                this.mapLibreDrawingHelper.drawReachedRoutePolyline(route, reachedJunctions, this.cyclingInReverse(), this.route.isPremium());
            }
        }


    }

    /**
     * Returns 0 when there is no map, which setUserTrackingMode treats as being below the tracking
     * zoom.
     */
    public float getZoomLevel() {
        if (this.map == null) {
            return 0;
        }

        return (float) this.map.getCameraPosition().zoom;
    }

    /**
     * Builds a new camera position that keeps the current target and bearing and changes only the
     * zoom, then moves there on the main looper. The callback is called by the map when the move
     * finishes or is cancelled.
     */
    public void setZoomLevel(float newZoom, MapboxMap.CancelableCallback completionHander) {
        if (this.map == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            CameraPosition position = new CameraPosition.Builder()
                    .target(map.getCameraPosition().target)
                    .zoom(newZoom)
                    .bearing(map.getCameraPosition().bearing)
                    .build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position), completionHander);
        });
    }


    /**
     * Looks the id up first in the current route's locations, then in the extra-filter cache;
     * Iterables.find returns the given default of null when nothing matches. An id containing
     * "route" always goes to routeMarkerTaped, even with a null route if the cache has no match,
     * and returns true. Otherwise the found location goes to the additional-filter, POI or
     * advertiser callback, in that order of checks.
     */
    @Override
    public boolean onMarkerClick(String identifier) {

        if (identifier == null) {
            return false;
        }

        RoutestackLocation markerTaped = null;
        if (this.route != null) {
            markerTaped = Iterables.find(this.route.locations, new Predicate<RoutestackLocation>() {
                        @Override
                        public boolean apply(RoutestackLocation input) {
                            if (input.getIdentifier().equals(identifier)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    },
                    null);
        }

        // Set when the route lookup fails, before the extra cache is searched, so it marks where
        // the location came from.
        boolean isExtra = false;
        if (markerTaped == null) {
            markerTaped = Iterables.find(this.extraLocationCache, new Predicate<RoutestackLocation>() {
                        @Override
                        public boolean apply(RoutestackLocation input) {
                            if (input.getIdentifier().equals(identifier)) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                    , null);
            isExtra = true;
        }

        if (identifier.contains("route")) {
            MapRouteItem markerTapedRoute = Iterables.find(this.routeCache,input -> {
                        if (input.route.getIdentifier().equals(identifier)) {
                            return true;
                        } else {
                            return false;
                        }
                    }, null);

            Route markedTaped = null;
            if (markerTapedRoute != null) {
                markedTaped = markerTapedRoute.route;
            }

            if (listener != null) {
                listener.routeMarkerTaped(markedTaped);
            }
            return true;
        } else if (markerTaped != null) {


            // This branch notifies the listener but returns false, unlike the POI and advertiser
            // branches.
            if (isExtra) {
                if (listener != null) {
                    listener.additionalFilterMarkerTapped(markerTaped);
                }
            } else if (identifier.contains("poi")) {
                if (listener != null) {
                    listener.poiMarkerTaped(markerTaped);
                }
                // The analytics event names are fixed strings, and the route id comes from the
                // stored route.
                AnalyticsService.getInstance().logRouteEvent("bezienswaardigheid geselecteerd", markerTaped.name, null, this.route.id);
                return true;
            } else if (identifier.contains("advertiser")) {

                if (listener != null) {
                    //A bikestation should open the additional filters popup
                    if (RoutestackLocationHelper.isBikeHub(markerTaped)) {
                        listener.additionalFilterMarkerTapped(markerTaped);
                    } else {
                        listener.advertiserMarkerTaped(markerTaped);
                    }
                }
                AnalyticsService.getInstance().logRouteEvent("adverteerder geselecteerd", markerTaped.name, null, this.route.id);
                return true;
            }
        }
        return false;

    }

    /**
     * Forwards the app's LatLng to the listener and returns false.
     */
    public boolean onMapClick(LatLng point) {
        if (listener != null) {
            listener.userTappedMap(point);
        }

        return false;

    }

    /**
     * Sends the listener a MapRegion made from the idle map only when a move started since the
     * last idle event, then clears the flag so later idle events stay quiet.
     */
    @Override
    public void onCameraIdle() {
        if (listener != null && this.cameraMoveStared) {

            if (this.map != null) {
                listener.cameraWasMoved(new MapRegion(map));
            }
            this.cameraMoveStared = false;

        }
    }

    /**
     * Reported to the listener as a switch to NONE so its compass state follows.
     */
    @Override
    public void onCameraTrackingDismissed() {
        if (listener != null) {
            listener.compassModeChanged(UserTrackingMode.NONE);
        }
    }

    @Override
    public void onCameraTrackingChanged(int currentMode) {
        // Only the listed raw mode values count as dismissal; all other modes are logged and
        // ignored.
        MyLogger.instance.log(this, "\uD83C\uDFA5 Tracking mode changed: "+ currentMode);
        // Camera modes that no longer follow the user
        switch (currentMode) {
            case 8:
            case 16:
            case 22:

                this.onCameraTrackingDismissed();
                break;

            default:
                //Do nothing
                break;
        }
    }

    /**
     * The raw reason from MapLibre is passed on as it is, and the flag is armed for the next
     * onCameraIdle.
     */
    @Override
    public void onCameraMoveStarted(int i) {
        if (listener != null) {
            listener.cameraMoveStarted(i);
        }
        this.cameraMoveStared = true;
    }

    /**
     * MapLibre's click callback: converts its LatLng to the app's LatLng and forwards it;
     * returning false leaves the click unconsumed.
     */
    @Override
    public boolean onMapClick(@NonNull com.mapbox.mapboxsdk.geometry.LatLng point) {
        this.onMapClick(new LatLng(point));
        return false;
    }
}
