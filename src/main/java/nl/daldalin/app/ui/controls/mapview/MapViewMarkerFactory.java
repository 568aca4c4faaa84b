/*
 * Places and removes marker symbols on a Mapbox map for route junctions, spare junction nodes,
 * route leg points, locations, routes and extra filter locations, and passes marker taps on to a
 * handler. Each draw method builds its SymbolOptions on the calling thread. Where an icon is
 * generated, the method also posts the bitmap to the map style under a name. It then posts symbol
 * creation to the main looper, where each new symbol is stored in a list or map for its category.
 * Removal deletes the stored symbols through the SymbolManager and clears that collection, also on
 * the main looper. Because the main looper runs posts in the order they were queued, a removal
 * posted after a draw finds that draw's symbols, and an image posted before a symbol exists when
 * the symbol uses it.
 */
package nl.daldalin.app.ui.controls.mapview;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import factories.AnnotationBitmapFactory;

import helpers.route.MapRouteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

import javax.annotation.Nullable;

import models.Junction;
import models.JunctionNode;
import models.interfaces.GeoFencable;
import models.route.Route;
import models.routestack.RoutestackLocation;

import objects.NearbyLocationsSearchResults;

import utils.ArrayUtil;
import utils.BitmapUtil;
import utils.MapLibre.AnnotationIdentifierUtil;
import utils.MapLibre.IOnMarkerClickHandler;
import utils.MyLogger;
import utils.SemaphoreRunner;

/**
 * Extends ContextWrapper so that getBaseContext() can reach the bitmap helper. All symbol
 * collections below are changed only inside main-looper posts, or in methods that are run from
 * such posts.
 */
public class MapViewMarkerFactory extends ContextWrapper {
    /**
     * The single manager through which every symbol here is created, updated and deleted, and
     * which reports taps back to handleSymbolClick.
     */
    private final SymbolManager symbolManager;
    public ArrayList<Symbol> junctionMarkers = new ArrayList<>();
    public ArrayList<Symbol> locationMarkers = new ArrayList<>();
    private final ArrayList<Symbol> nodeMarkers = new ArrayList<>();
    /**
     * Route symbols keyed by route id, so removeRouteMarkers can pick out symbols for particular
     * routes.
     */
    private final Map<String, Symbol> routeMarkers = new HashMap<>();
    /**
     * Holds both active and reached leg points, so one removal clears both kinds.
     */
    private final ArrayList<Symbol> routeLegMarkers = new ArrayList<>();
    /**
     * Symbols grouped by a type key such as "parking", "rental", "repair" or "extra_locations".
     * removeExtraAnnotations empties every group at once.
     */
    private final Map<String, List<Symbol>> extraLocationMarkers = new HashMap<>();
    /**
     * Gates logDebug. With the value true, every debug message goes to MyLogger.
     */
    private boolean enableDebugLog = true;
    /**
     * Posted blocks check this again when they run, because it is a public field and may have
     * changed since the post was queued.
     */
    @Nullable
    public MapboxMap map;
    @Nullable
    public MapView mapView;
    @Nullable
    public IOnMarkerClickHandler onMarkerClickHandler;
    /**
     * When set, drawNodeAnotations skips any node that one of this route's junctions already
     * covers.
     */
    @Nullable
    public Route route;

    /**
     * Constructor for a new mapview marker factory to help out displaying the markers on the map
     */
    public MapViewMarkerFactory(Context context, MapView mapView, MapboxMap map, SymbolManager symbolManager) {
        // The base context is kept for the bitmap helper calls below.
        super(context);
        this.symbolManager = symbolManager;
        this.mapView = mapView;
        this.map = map;

        // Registers the shared base images with the map style before any symbol can refer to them
        // by name.
        BitmapUtil.getInstance(getBaseContext()).registerBaseBitmaps(map);
        // Every tap on a symbol from this manager goes to handleSymbolClick.
        symbolManager.addClickListener(this::handleSymbolClick);
    }

    @Nullable
    public SymbolManager getSymbolManager() {
        return this.symbolManager;
    }

    /**
     * Returns true only when a handler is set, the symbol data yields an identifier, and the
     * handler itself returns true. Otherwise false is returned, which reports the tap as not
     * handled.
     */
    public boolean handleSymbolClick(Symbol symbol) {
        if (this.onMarkerClickHandler == null) {
            return false;
        }

        // The identifier comes from the data that the draw methods attach with withData. Junction,
        // node and leg symbols carry no data, so a tap on them stops here.
        String identifier = AnnotationIdentifierUtil.getIdentifierFromData(symbol.getData());
        if (identifier == null) {
            return false;
        }

        return this.onMarkerClickHandler.onMarkerClick(identifier);
    }

    /**
     * Draw the junctions on the map
     */
    public void drawJunctionsAnotations(List<Junction> junctions, List<GeoFencable> geoFences, List<Junction> fencedJunctions) {
        // Nothing is drawn or queued until the style has loaded, so a call made too early is
        // simply dropped.
        if (junctions == null || this.mapView == null || this.map == null || this.map.getStyle() == null) {
            return;
        }

        List<SymbolOptions> markers = new ArrayList<>();
        for (Junction junction : junctions) {
            // A junction counts as fenced when any geo-fence entry is a Junction with the same
            // node_id. Entries of other GeoFencable types are ignored.
            boolean fenced = false;
            if (geoFences != null) {
                for (GeoFencable geoFence : geoFences) {
                    if (geoFence instanceof Junction && ((Junction) geoFence).node_id.equals(junction.node_id)) {
                        fenced = true;
                        break;
                    }
                }
            }

            // A junction is marked important when fencedJunctions holds a junction with the same
            // node_id.
            boolean important = false;
            if (fencedJunctions != null && fencedJunctions.size() > 0) {
                for (Junction j : fencedJunctions) {
                    if (j.node_id.equals(junction.node_id)) {
                        important = true;
                        break;
                    }
                }
            }

            // The bitmap is generated on the calling thread. Only adding it to the style is posted
            // to the main looper.
            Bitmap bmp = BitmapUtil.getInstance(getBaseContext()).getJunctionBitmap(junction.node_number, fenced, important);
            // The name is keyed by node number, fence state and the important flag.
            final String imageName = "junction_" + junction.node_number + (fenced ? "_fenced" : "") + (important ? "_important" : "");
            // This image post is queued before the symbol post below, so the image name already
            // resolves when the symbol is created. For example, node number 42 fenced but not
            // important gives "junction_42_fenced".
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null || this.map.getStyle() == null) return;
                this.map.getStyle().addImage(imageName, bmp);
            });

            SymbolOptions popup = new SymbolOptions()
                    .withLatLng(new LatLng(junction.latitude, junction.longitude))
                    .withIconImage(imageName)
                    .withIconOffset(new Float[]{0.24f, 0.24f})
                    .withIconSize(1.0f)
                    ;

            markers.add(popup);
        }

        // All junction symbols are created in one post after the loop, so the images posted for
        // every junction run first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.map == null) return;
            for (SymbolOptions option : markers) {
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) continue;
                Symbol marker = symbolManager.create(option);
                // After create, update is called with the new symbol, the same pattern every draw
                // method here uses.
                symbolManager.update(marker);
                this.junctionMarkers.add(marker);
                logDebug("🌎 Adding Junction annotation for: " + option.getIconImage());
            }
        });
    }

    /**
     * Draw node annotations
     * @param nodes All the unused junctions to display
     */
    public void drawNodeAnotations(List<JunctionNode> nodes) {
        // Unlike the junction method, this one checks only for a null list. A map or style that is
        // missing is caught later, inside each post.
        if (nodes == null) {
            return;
        }

        for (JunctionNode node : nodes) {
            // Prevent showing unused nodes on top of used junctions from the route
            if (this.route != null) {
                // Route junctions store node_id as a string, so the node's numeric nid is turned
                // into a string to compare. For example, nid 17 matches node_id "17".
                boolean found = false;
                for (Junction junction : this.route.junctions) {
                    if (junction.node_id.equals(String.valueOf(node.nid))) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    continue;
                }
            }

            // Nodes without a location get neither an image nor a symbol.
            if (node.getLocation() == null) {
                continue;
            }

            Bitmap bmp = BitmapUtil.getInstance(getBaseContext()).getNodeBitmap(node.num);
            // The name depends only on the node number, so two nodes with the same num share one
            // style image.
            final String imageName = "node_" + node.num;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null || this.map.getStyle() == null) return;
                this.map.getStyle().addImage(imageName, bmp);
            });

            final SymbolOptions popup = new SymbolOptions()
                    .withLatLng(new LatLng(node.getLocation().getLatitude(), node.getLocation().getLongitude()))
                    .withIconImage(imageName)
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            // Each node posts its own create task right after its image task, which keeps image
            // before symbol for every node.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol marker = symbolManager.create(popup);
                symbolManager.update(marker);
                this.nodeMarkers.add(marker);
                logDebug("🚩 Adding node annotation for: " + node.num);
            });
        }
    }

    /**
     * Remove the node annotations from the map
     */
    public void removeNodeAnotations() {
        // The whole removal is posted, so it runs after node creates that were already queued.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Runs on the main looper, so it sees every node symbol created by posts queued
            // earlier.
            SymbolManager symbolManager = getSymbolManager();
            if (symbolManager == null) {
                return;
            }

            for (Symbol marker : this.nodeMarkers) {
                symbolManager.delete(marker);
            }
            // The list is cleared after the deletes, so the next draw starts from an empty list.
            this.nodeMarkers.clear();
        });
    }

    /**
     * Draw the reachus (route legs)
     */
    public void drawRouteLegPoints(List<lib.maps.LatLng> reachusPoints, List<lib.maps.LatLng> deactivedReachusPoints) {
        // Remove old route leg markers
        new Handler(Looper.getMainLooper()).post(this::removeRouteLegAnnotations);

        // Draw points
        for (lib.maps.LatLng latLng : reachusPoints) {
            // Each lib.maps.LatLng is turned into a Mapbox LatLng with toLibre. Both lists must be
            // non-null, since neither is checked before the loop.
            final SymbolOptions option = getMarkerForLatLng(latLng.toLibre(), false);
            // Queued after the removal posted above, so the old leg markers are gone before these
            // are created.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) {
                    return;
                }
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) {
                    return;
                }
                Symbol marker = symbolManager.create(option);
                symbolManager.update(marker);
                this.routeLegMarkers.add(marker);
            });
        }

        // Deactivated points get the reached icon, and they share routeLegMarkers with the active
        // ones.
        for (lib.maps.LatLng latLng : deactivedReachusPoints) {
            final SymbolOptions option = getMarkerForLatLng(latLng.toLibre(), true);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) {
                    return;
                }
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) {
                    return;
                }
                Symbol marker = symbolManager.create(option);
                symbolManager.update(marker);
                this.routeLegMarkers.add(marker);
            });
        }
    }

    /**
     * Get the symbol options for the latLng
     * @return Symbol option, to draw on the map
     */
    private SymbolOptions getMarkerForLatLng(LatLng latLng, boolean gray) {
        // For example, gray = true gives "lat_lng_reached_image". No offset or size is set, so
        // these icons keep the symbol defaults.
        String iconName;
        if (!gray) {
            iconName = "lat_lng_image";
        } else {
            iconName = "lat_lng_reached_image";
        }
        return new SymbolOptions()
                .withLatLng(latLng)
                .withIconImage(iconName)
                ;
    }


    /**
     * Remove the reachus
     */
    public void removeRouteLegAnnotations() {
        // Runs directly on the calling thread. Within this class it is only called through a
        // main-looper post.
        SymbolManager symbolManager = getSymbolManager();
        if (symbolManager == null) {
            return;
        }

        for (Symbol marker : this.routeLegMarkers) {
            symbolManager.delete(marker);
        }
        this.routeLegMarkers.clear();
    }

    /**
     * Draw POIs from the RoutestackLocation
     */
    public void drawPoisAnotations(List<RoutestackLocation> pois) {
        // The same steps are repeated for advertisers and other locations below. Only the list of
        // symbols these go into links them.
        if (pois == null) {
            return;
        }

        for (RoutestackLocation poi : pois) {
            // Add poi
            if (poi.getLatitude() == null || poi.getLongitude() == null) {
                continue;
            }

            // The symbol data attached here is what handleSymbolClick later reads an identifier
            // from.
            final SymbolOptions popup = new SymbolOptions()
                    .withData(poi.getSymbolData())
                    .withLatLng(new LatLng(poi.getLatitude(), poi.getLongitude()))
                    .withIconImage(AnnotationBitmapFactory.getMapLibreImageNameForLocation(poi))
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol marker = symbolManager.create(popup);
                symbolManager.update(marker);
                // POIs, advertisers and plain locations all go into locationMarkers, so
                // removeLocationMarkers clears all three kinds together.
                this.locationMarkers.add(marker);
            });
        }
    }

    /**
     * Draw the advertisers on the map
     */
    public void drawAdvertisersAnotations(List<RoutestackLocation> advertisers) {
        // The same steps as for POIs. The icon name comes from AnnotationBitmapFactory for each
        // location.
        if (advertisers == null) {
            return;
        }

        for (RoutestackLocation advertiser : advertisers) {
            // Add advertiser
            if (advertiser.getLatitude() == null || advertiser.getLongitude() == null) {
                continue;
            }

            final SymbolOptions popup = new SymbolOptions()
                    .withData(advertiser.getSymbolData())
                    .withLatLng(new LatLng(advertiser.getLatitude(), advertiser.getLongitude()))
                    .withIconImage(AnnotationBitmapFactory.getMapLibreImageNameForLocation(advertiser))
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol marker = symbolManager.create(popup);
                symbolManager.update(marker);
                this.locationMarkers.add(marker);
            });
        }
    }

    /**
     * Render the locations.
     */
    public void drawLocationsAnnotations(List<RoutestackLocation> advertisers) {
        // The same steps as for advertisers, and the symbols go into the same locationMarkers
        // list.
        if (advertisers == null) {
            return;
        }

        for (RoutestackLocation advertiser : advertisers) {
            // Add advertiser
            if (advertiser.getLatitude() == null || advertiser.getLongitude() == null) {
                continue;
            }

            final SymbolOptions popup = new SymbolOptions()
                    .withData(advertiser.getSymbolData())
                    .withLatLng(new LatLng(advertiser.getLatitude(), advertiser.getLongitude()))
                    .withIconImage(AnnotationBitmapFactory.getMapLibreImageNameForLocation(advertiser))
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol marker = symbolManager.create(popup);
                symbolManager.update(marker);
                this.locationMarkers.add(marker);
            });
        }
    }

    /**
     * Always uses the fixed "bikehub_image" icon and stores the symbols under the "parking" group.
     */
    @Deprecated
    private void drawParkingAnnotations(List<RoutestackLocation> parkingLocations) {
        if (parkingLocations == null) {
            return;
        }

        for (RoutestackLocation parkingLocation : parkingLocations) {
            // Add parking
            if (parkingLocation.getLatitude() == null || parkingLocation.getLongitude() == null) {
                continue;
            }

            final SymbolOptions popup = new SymbolOptions()
                    .withData(parkingLocation.getSymbolData())
                    .withLatLng(new LatLng(parkingLocation.getLatitude(), parkingLocation.getLongitude()))
                    .withIconImage("bikehub_image")
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol parking = symbolManager.create(popup);
                symbolManager.update(parking);
                storeExtraMaker("parking", parking);
            });
        }
    }

    /**
     * Draws filter results at icon size 0.75 and stores them under "extra_locations". It is
     * reached through drawExtraFilterLocations after the old extras are removed.
     */
    private void drawExtraLocationsAnnotations(List<RoutestackLocation> locations) {
        if (locations == null) {
            return;
        }

        for (RoutestackLocation location : locations) {
            // Add location
            if (location.getLatitude() == null || location.getLongitude() == null) {
                continue;
            }

            String iconName = AnnotationBitmapFactory.getMapLibreImageNameForLocation(location);
            final SymbolOptions popup = new SymbolOptions()
                    .withData(location.getSymbolData())
                    .withLatLng(new LatLng(location.getLatitude(), location.getLongitude()))
                    .withIconImage(iconName)
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(0.75f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol parking = symbolManager.create(popup);
                symbolManager.update(parking);
                storeExtraMaker("extra_locations", parking);
            });
        }
    }

    /**
     * The icon is chosen for each location by AnnotationBitmapFactory, and the symbols are stored
     * under "rental".
     */
    @Deprecated
    private void drawRentalAnnotations(List<RoutestackLocation> rentalLocations) {
        if (rentalLocations == null) {
            return;
        }

        for (RoutestackLocation rentalLocation : rentalLocations) {
            // Add rental location
            if (rentalLocation.getLatitude() == null || rentalLocation.getLongitude() == null) {
                continue;
            }

            final SymbolOptions popup = new SymbolOptions()
                    .withData(rentalLocation.getSymbolData())
                    .withLatLng(new LatLng(rentalLocation.getLatitude(), rentalLocation.getLongitude()))
                    .withIconImage(AnnotationBitmapFactory.getMapLibreImageNameForLocation(rentalLocation))
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol parking = symbolManager.create(popup);
                symbolManager.update(parking);
                storeExtraMaker("rental", parking);
            });
        }
    }

    /**
     * Always uses the fixed "repair_image" icon and stores the symbols under "repair".
     */
    @Deprecated
    private void drawRepairAnnotations(List<RoutestackLocation> parkingLocations) {
        if (parkingLocations == null) {
            return;
        }

        for (RoutestackLocation parkingLocation : parkingLocations) {
            // Add repair location
            if (parkingLocation.getLatitude() == null || parkingLocation.getLongitude() == null) {
                continue;
            }

            final SymbolOptions popup = new SymbolOptions()
                    .withData(parkingLocation.getSymbolData())
                    .withLatLng(new LatLng(parkingLocation.getLatitude(), parkingLocation.getLongitude()))
                    .withIconImage("repair_image")
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol parking = symbolManager.create(popup);
                symbolManager.update(parking);
                storeExtraMaker("repair", parking);
            });
        }
    }

    public void drawRouteAnnotations(List<MapRouteItem> routes) {
        // Returns early only for a null list or map. A style that is not loaded yet is handled
        // inside the image post, which then adds nothing.
        if (routes == null || this.map == null) {
            return;
        }

        for (MapRouteItem route : routes) {
            // Draw the markers
            Bitmap bmp = BitmapUtil.getInstance(getBaseContext()).getRouteBitmap(route);
            // The image is named by the route's uuid, while the stored symbol is keyed by route.id
            // below.
            final String imageName = "route_" + route.route.getUuid();

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null || this.map.getStyle() == null) return;
                this.map.getStyle().addImage(imageName, bmp);
            });

            final SymbolOptions popup = new SymbolOptions()
                    .withData(route.getSymbolData())
                    .withLatLng(route.location.toLibre())
                    .withIconImage(imageName)
                    .withIconOffset(new Float[]{0.5f, 0.5f})
                    .withIconSize(1.0f)
                    ;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.map == null) return;
                SymbolManager symbolManager = getSymbolManager();
                if (symbolManager == null) return;

                Symbol marker = symbolManager.create(popup);
                symbolManager.update(marker);
                // If the same route id is drawn again, this entry now points to the newer symbol.
                this.routeMarkers.put(route.route.id, marker);
            });
        }
    }

    /**
     * Creates the list for a type the first time that type is used. Callers only run it inside
     * main-looper posts, so the map is not changed from two threads.
     */
    private void storeExtraMaker(String type, Symbol marker) {
        if (!this.extraLocationMarkers.containsKey(type)) {
            this.extraLocationMarkers.put(type, new ArrayList<>());
        }

        this.extraLocationMarkers.get(type).add(marker);
    }

    public void removeExtraFilterLocations() {
        // Posted so the removal runs after any extra-location creates that are already queued.
        new Handler(Looper.getMainLooper()).post(this::removeExtraAnnotations);
    }

    public void drawExtraFilterLocations(@Nullable NearbyLocationsSearchResults extraLocations) {
        // Wrapping the removal in a FutureTask lets the calling thread wait for the main looper to
        // run it.
        RunnableFuture<Void> task = new FutureTask<>(this::removeExtraAnnotations, null);
        new Handler(Looper.getMainLooper()).post(task);

        // Wait until the old markers are removed on the main thread
        try {
            // Blocks until the removal has run. If it fails or the wait is interrupted, the trace
            // is printed and drawing goes on.
            task.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A null result or an empty filter only clears the old extras. The check is on filter, not
        // on the list getAll returns.
        if (extraLocations == null || extraLocations.filter.size() == 0) {
            return;
        }

        // Draw them
        this.drawExtraLocationsAnnotations(extraLocations.getAll());
    }

    private void removeExtraAnnotations() {
        // Runs on whichever thread calls it. In this class that is always the main looper, through
        // a post or the FutureTask.
        SymbolManager symbolManager = getSymbolManager();
        if (symbolManager == null) {
            return;
        }

        // Deletes the symbols of every type group, then clears the whole map in one step rather
        // than one group at a time.
        for (List<Symbol> extraLocations : this.extraLocationMarkers.values()) {
            for (Symbol extraMarker : extraLocations) {
                symbolManager.delete(extraMarker);
            }
        }
        this.extraLocationMarkers.clear();
        logDebug("🗑️ Removing extra location markers");
    }

    public void removeLocationMarkers() {
        // One removal covers the POI, advertiser and location symbols, since all three share
        // locationMarkers.
        new Handler(Looper.getMainLooper()).post(() -> {
            SymbolManager symbolManager = getSymbolManager();
            if (symbolManager == null) {
                return;
            }

            for (Symbol location : this.locationMarkers) {
                symbolManager.delete(location);
            }
            this.locationMarkers.clear();
            logDebug("🗑️ Removing location markers");
        });
    }

    public void removeAllRouteMarkers() {
        // The outer post orders this removal after any route creates that are already queued.
        new Handler(Looper.getMainLooper()).post(() -> {
            SymbolManager symbolManager = getSymbolManager();
            if (symbolManager == null) {
                return;
            }

            for (Symbol marker : this.routeMarkers.values()) {
                // Each delete is posted again, so it runs in a later main-loop turn, after
                // routeMarkers has already been cleared below. Each lambda captured its own
                // symbol, so clearing the map does not affect the deletes.
                new Handler(Looper.getMainLooper()).post(() -> {
                    symbolManager.delete(marker);
                });
            }

            this.routeMarkers.clear();
            logDebug("🗑️ Removing all route markers");
        });
    }

    public void removeRouteMarkers(List<MapRouteItem> routes) {
        // The removal is handed to SemaphoreRunner under the key "remove_route_markers". run
        // itself only queues the work and returns null, so the actual removal happens later on the
        // main looper.
        SemaphoreRunner.getInstance().runSync("remove_route_markers", new SemaphoreRunner.SemaphoreRunnable() {
            @Override
            public Object run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    SymbolManager symbolManager = getSymbolManager();
                    if (symbolManager == null) {
                        return;
                    }

                    // The routes are turned into their ids. For example, items for routes "a" and
                    // "b" give ["a", "b"], and with markers stored for "a" and "c" only the symbol
                    // for "a" is selected.
                    List<String> routeIdsToRemove = ArrayUtil.map(routes, item -> item.route.id);
                    // The matching symbols are copied into their own list, so the loop below can
                    // remove entries from routeMarkers while it iterates.
                    List<Symbol> markersToRemove = new ArrayList<>(ArrayUtil.filterByKey(routeMarkers, routeIdsToRemove::contains).values());
                    for (Symbol marker : markersToRemove) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            symbolManager.delete(marker);
                        });
                        // Removes the map entry whose value is this symbol. The delete itself runs
                        // in a later post, so the entry is gone before the symbol leaves the map.
                        routeMarkers.values().remove(marker);
                    }
                });

                return null;
            }

            @Override
            public void failed(Exception e) {
                // Called with the exception when the runner reports a failure, and the exception
                // is only logged.
                MyLogger.instance.log(this, e);
            }
        });
    }

    private void logDebug(String message) {
        // When the flag is false, the message is dropped without any logging.
        if (this.enableDebugLog) {
            MyLogger.instance.log(this, message);
        }
    }
}
