/*
 * Shows a map that guides the user from their current location to a destination that subclasses
 * supply through getDestinationLocation, getDestinationName and getFenceIdentifier. Once the map
 * is ready, loadData registers a geofence at the destination and reads the last known location. It
 * then centres the map and asks TripService for a Trip, unless RouteToViewModel already holds one,
 * and fills the navigation header. Location updates toggle a low-accuracy warning, and entering
 * the destination geofence broadcasts ROUTE_TO_DESTINATION_REACHED and hides the fragment. Nav bar
 * buttons toggle a nearby-junction overlay, eco mode and map tracking mode, with their state kept
 * in the view model so it survives view recreation.
 */
package nl.daldalin.app.ui.main.routeTo;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import dagger.hilt.android.AndroidEntryPoint;

import exeptions.NoLocationFoundException;
import exeptions.NoLocationPermissionException;

import helpers.AlertHelper;
import helpers.AndroidHelper;
import helpers.DrawableHelper;
import helpers.FontHelper;
import helpers.GeofenceHelper;
import helpers.followroute.FollowRouteMapLibreViewHelper;

import java.util.Arrays;
import java.util.List;

import lib.classes.CallbackHandler;
import lib.followroute.enums.UserTrackingMode;

import models.JunctionNode;
import models.route.plan.Trip;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.FragmentRouteToBinding;
import nl.daldalin.app.ui.controls.views.warning.WarningView;
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel;

import services.Iap.premium.PremiumContentService;
import services.Iap.premium.PremiumFunctions;
import services.api.JunctionNodeService;
import services.api.TripService;
import services.follow_route.FollowRouteService;
import services.system.Method;
import services.system.SensorService;
import services.system.location.LocationService;

@AndroidEntryPoint
public class RouteToFragment extends Hilt_RouteToFragment implements OnMapReadyCallback, LocationService.ILocationServiceListener, SensorService.SensorServiceListener {
    /**
     * Broadcast action sent on arrival; RouteToJunctionFragment sends the same action with an
     * extra flag added.
     */
    public static final String ROUTE_TO_DESTINATION_REACHED = "ROUTE_TO_DESTINATION_REACHED";
    /**
     * Holds trip, lastLocation, nodes, ecoActive and userTrackingMode, scoped to this fragment, so
     * the data outlives a recreated view.
     */
    public RouteToViewModel baseViewModel;
    /**
     * Last mode returned by the view model's toggle; setupNavBar reads the view model's mode
     * instead of this field.
     */
    private UserTrackingMode userTrackingMode = UserTrackingMode.NONE;
    public LocationService locationService;
    /**
     * Null between onDestroyView and the next onCreateView, so asynchronous callbacks must check
     * it before touching views.
     */
    public FragmentRouteToBinding binding;
    /**
     * Recreated on each onCreateView and given the map in onMapReady.
     */
    public FollowRouteMapLibreViewHelper mapViewHelper;
    /**
     * Nav bar buttons are built in setupNavBar and dropped in onDestroyView; the junction callback
     * checks its button for null because it may run after that.
     */
    private ImageButton userTrackingNavBarButton;
    private ImageButton ecoNavBarButton;
    private ImageButton junctionOverviewButton;
    /**
     * Flipped by each permitted eco press and copied into baseViewModel.ecoActive; a new fragment
     * instance starts at false.
     */
    private boolean ecoOn = false;

    /**
     * Shared instance from SensorService.getInstance; this fragment registers as listener in
     * onCreate, unregisters in onDestroy, and runs it only while a tracking mode is on.
     */
    private SensorService sensorService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseViewModel = new ViewModelProvider(this).get(RouteToViewModel.class);
        // Location updates start with each view in onCreateView and stop in onDestroyView;
        // listener callbacks still check that binding is non-null.
        locationService = new LocationService(this.getContext(), this);

        if (getActivity() != null) {
            // Obtained only while attached to an activity, because the service needs its window
            // manager.
            sensorService = SensorService.getInstance(getActivity(), getActivity().getWindowManager());
            sensorService.addListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentRouteToBinding.inflate(inflater, container, false);
        View layout = binding.getRoot();
        // Paired with stopLocationUpdates in onDestroyView, so updates run only while a view
        // exists.
        locationService.startLocationUpdates();

        // The MapView needs the saved state in onCreate before getMapAsync; the later lifecycle
        // overrides forward each event to it.
        binding.mapView.onCreate(savedInstanceState);

        binding.routeToJunctionButton.setBackground(DrawableHelper.getButtonBackground(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorContrast), 20, this.getContext()));
        binding.routeToJunctionButton.setTypeface(FontHelper.getSemibold());
        binding.routeToJunctionButton.setText(getResources().getString(R.string.followroute_routetojunction));

        mapViewHelper = new FollowRouteMapLibreViewHelper(getContext(), binding.mapView);

        // onMapReady arrives later, and that is what starts loadData.
        binding.mapView.getMapAsync(this);

        // In landscape the map fills the space below the action bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.actionBar);
            binding.mapView.setLayoutParams(layoutParams);
        }

        binding.routeToJunctionButton.setText(getString(R.string.routedescription_button));
        binding.routeToJunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers two options: index 0 opens Google Maps and index 1 opens the text
                // turn-by-turn screen; both do nothing when there is no destination location.
                AlertHelper.showOptionAlert(getContext(), getString(R.string.navigate_to_junction,
                                getDestinationName()),
                        Arrays.asList("Google Maps", RouteToFragment.this.getContext().getString(R.string.navigation_by_text)),
                        new AlertHelper.IAlertOptionListener() {
                            @Override
                            public void onClick(int index) {
                                switch (index) {
                                    case 0:
                                        if (getDestinationLocation() != null) {
                                            // The start point is the location loadData stored in
                                            // the view model.
                                            Intent googleMapsIntent = AndroidHelper.getGoogleMapsIntent(baseViewModel.lastLocation, getDestinationLocation());
                                            getParentContainer().startActivity(googleMapsIntent);
                                        }
                                        break;

                                    case 1:
                                        if (getDestinationLocation() != null) {
                                            Bundle bundle = new Bundle();
                                            // The turn-by-turn screen receives the destination
                                            // under the key "location".
                                            bundle.putParcelable("location", getDestinationLocation());
                                            navigationUtil.navigateToFragment(R.id.turnByTurnTextFragment, Navigation.findNavController(getView()), false, bundle);
                                        }
                                        break;
                                }
                            }
                        });
            }
        });


        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the updates started in onCreateView; nulling binding makes the listener callbacks
        // skip their view work from here on.
        locationService.stopLocationUpdates();
        this.binding = null;
        userTrackingNavBarButton = null;
        junctionOverviewButton = null;
        ecoNavBarButton = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupNavBar();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map state can only be saved while the view still exists.
        if (this.binding != null) {
            this.binding.mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the wake lock while started; onStop releases it, and ecoButtonPressed also
        // switches it.
        getParentContainer().setWakeLock(true);

        binding.mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getParentContainer().setWakeLock(false);

        binding.mapView.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.binding != null) {
            binding.mapView.onDestroy();
        }
        // Releases the listener and location service that onCreate set up.
        sensorService.removeListener(this);
        locationService.destroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // loadData runs only after the helper accepts the map, because it centres and zooms that
        // map; a failure goes to showError instead.
        mapViewHelper.setMapboxMap(mapboxMap, new CallbackHandler<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                mapViewHelper.setShowUserLocation(true);
                loadData();
            }

            @Override
            public void onError(Exception ex) {
                showError(ex);
            }
        });
    }

    /**
     * Posts to the UI thread because it is called from the TripService callback, and checks
     * binding because the view may be gone by then. The header distances come from trip.distance,
     * and subclasses override this to draw more.
     */
    public void setupMapView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding != null) {
                    binding.navigationHeader.setDistanceNoNextJunction(baseViewModel.trip.distance);
                    binding.navigationHeader.setTotalRouteLength(baseViewModel.trip.distance);
                    binding.navigationHeader.setDistanceNoNextJunction(baseViewModel.trip.distance);
                }
            }
        });
    }

    /**
     * Order matters: the geofence is registered first, the loading view is shown only when no trip
     * is cached, then the last location is fetched. Example: on first open trip is null, so the
     * loading view shows, the trip is fetched, the header is filled and the loading view hides.
     * After a rotation the view model still holds the trip, so setupMapView runs without a network
     * call.
     */
    public void loadData() {
        createDestinationGeofence();
        if (baseViewModel.trip == null) {
            showLoadingView(getString(R.string.routedescription_dialog_fetching));
        }

        locationService.getLastLocation(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location lastLocation) {
                // With no last known location nothing can be planned, so the error is shown and
                // the loading view is closed.
                if (lastLocation == null) {
                    showError(new NoLocationFoundException());
                    hideLoadingView();
                    return;
                }
                baseViewModel.lastLocation = lastLocation;

                mapViewHelper.centerOnLocation(lastLocation);
                // Zooms to level 16 with no completion callback.
                mapViewHelper.setZoomLevel(16f, null);
                if (baseViewModel.trip == null) {
                    final TripService svc = new TripService();
                    // Requests a trip from the current location to the subclass's destination.
                    svc.getTrip(lastLocation, getDestinationLocation(), new TripService.OnTripResult() {
                        @Override
                        public void onSuccess(Trip route) {
                            baseViewModel.trip = route;
                            setupMapView();
                            hideLoadingView();
                        }

                        @Override
                        public void onError(Exception ex) {
                            showError(ex);
                            hideLoadingView();
                        }
                    });
                } else {
                    setupMapView();
                }
            }
        });
    }

    // Result from overriding classes
    public Location getDestinationLocation() {
        return null;
    }

    public String getDestinationName() {
        return "";
    }

    public String getFenceIdentifier() {
        return "";
    }

    /**
     * Sends the arrival action with no extras.
     */
    protected void destinationReached() {
        final Intent intent = new Intent();
        intent.setAction(ROUTE_TO_DESTINATION_REACHED);
        this.getContext().sendBroadcast(intent);
    }

    /**
     * The geofence identifier comes from getFenceIdentifier, the same value geoFenceEntered
     * compares against.
     */
    public void createDestinationGeofence() {
        final Geofence geofence = locationService.createGeoFence(getFenceIdentifier(), getDestinationLocation().getLatitude(), getDestinationLocation().getLongitude());
        locationService.addGeoFences(Arrays.asList(geofence));
    }

    /**
     * Runs from onActivityCreated, after the view exists. It builds three image buttons styled
     * alike and adds them to navBarView in the order junction, eco, tracking, then restores eco
     * and compass state from the view model.
     */
    private void setupNavBar() {
        userTrackingNavBarButton = new ImageButton(getContext());
        userTrackingNavBarButton.setBackground(null);
        userTrackingNavBarButton.setImageResource(R.drawable.icon_compas_nav);
        userTrackingNavBarButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        userTrackingNavBarButton.setBackgroundColor(getResources().getColor(R.color.NavBarColor));
        userTrackingNavBarButton.setColorFilter(getResources().getColor(R.color.WhiteColor));
        userTrackingNavBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compassButtonPressed();
            }
        });

        ecoNavBarButton = new ImageButton(getContext());
        ecoNavBarButton.setBackground(null);
        ecoNavBarButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ecoNavBarButton.setImageResource(R.drawable.icon_eco);
        ecoNavBarButton.setBackgroundColor(getResources().getColor(R.color.NavBarColor));
        ecoNavBarButton.setColorFilter(getResources().getColor(R.color.WhiteColor));
        ecoNavBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ecoButtonPressed();
            }
        });

        junctionOverviewButton = new ImageButton(getContext());
        junctionOverviewButton.setBackground(null);
        junctionOverviewButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        junctionOverviewButton.setImageResource(R.drawable.icon_junction);
        junctionOverviewButton.setBackgroundColor(getResources().getColor(R.color.NavBarColor));
        junctionOverviewButton.setColorFilter(getResources().getColor(R.color.WhiteColor));
        junctionOverviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The junction overlay needs a FollowRouteService instance and premium access to
                // ShowNearbyJunctions for its active route; otherwise the subscription message
                // explains why.
                if (FollowRouteService.getInstance() != null && PremiumContentService.getInstance().hasAccess(FollowRouteService.getInstance().getActiveRoute(), PremiumFunctions.ShowNearbyJunctions)) {
                    // baseViewModel.nodes doubles as the toggle state: null means the overlay is
                    // off, so a press fetches nodes; non-null means it is on, so a press clears
                    // it.
                    if (baseViewModel.nodes == null) {
                        (new LocationService(getContext(), null)).getLastLocation(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {

                                RouteToFragment.this.showLoadingView();
                                (new JunctionNodeService()).getNodesNear(location, new JunctionNodeService.INodeResultCallback() {
                                    @Override
                                    public void onSuccess(List<JunctionNode> nodes) {

                                        // The nodes are stored before the UI post, so drawing
                                        // reads them back from the view model.
                                        baseViewModel.nodes = nodes;
                                        RouteToFragment.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mapViewHelper.drawNodeAnotations(baseViewModel.nodes);
                                                RouteToFragment.this.hideLoadingView();
                                                // The view may have been destroyed before the nodes
                                                // arrive.
                                                if (junctionOverviewButton != null) {
                                                    junctionOverviewButton.setImageResource(R.drawable.icon_junction_active);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(Exception ex) {
                                        RouteToFragment.this.showError(ex);
                                        RouteToFragment.this.hideLoadingView();
                                    }
                                });

                            }
                        });
                    } else {
                        // Clearing nodes and annotations returns the toggle to off and resets the
                        // icon.
                        baseViewModel.nodes = null;
                        mapViewHelper.removeNodeAnotations();
                        if (junctionOverviewButton != null) {
                            junctionOverviewButton.setImageResource(R.drawable.icon_junction);
                        }
                    }
                } else {
                    showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.JUNCTION_OVERVIEW);
                }
            }
        });
        navBarView.addCenterBarButtonItem(junctionOverviewButton);
        navBarView.addCenterBarButtonItem(ecoNavBarButton);
        navBarView.addCenterBarButtonItem(userTrackingNavBarButton);
        // The view model says eco was on, so one press is replayed to tint the button and set the
        // wake lock to match.
        if (this.baseViewModel.ecoActive) {
            ecoButtonPressed();
        }
        // The icon comes from the view model's mode, so it survives view recreation.
        updateCompassButton(baseViewModel.userTrackingMode);
    }

    private void compassButtonPressed() {
        // The view model decides the next mode; this fragment applies it to the icon, the sensors
        // and the map.
        userTrackingMode = baseViewModel.toggleUserTrackingMode();
        updateCompassButton(userTrackingMode);

        // The sensors run only while a tracking mode other than NONE is active.
        if (userTrackingMode != UserTrackingMode.NONE) {
            sensorService.start();
        } else {
            sensorService.stop();
        }
        mapViewHelper.setUserTrackingMode(userTrackingMode);
    }

    private void updateCompassButton(UserTrackingMode mode) {
        // NONE and COURSE share the plain compass icon; only HEADING shows the active one.
        switch (mode) {
            case NONE:
            case COURSE:
                userTrackingNavBarButton.setImageResource(R.drawable.icon_compas_nav);
                break;
            case HEADING:
                userTrackingNavBarButton.setImageResource(R.drawable.icon_compas_nav_active);
                break;
        }
    }

    private void ecoButtonPressed() {

        // Unlike the junction button, eco is blocked only when a FollowRouteService exists and
        // access to EcoMode is denied; with no service instance it toggles freely.
        if (FollowRouteService.getInstance() != null && !PremiumContentService.getInstance().hasAccess(FollowRouteService.getInstance().getActiveRoute(), PremiumFunctions.EcoMode)) {
            showNoSubscriptionMessage(SubscriptionsViewModel.ReasoningType.ECO_MODE);
            return;
        }
        // Example: if ecoOn is false, it becomes true, the button takes the contrast tint and the
        // wake lock is released. A second press sets it back to false, restores the white tint and
        // requests the wake lock again. Both branches store the new flag in the view model.
        final boolean wasOn = this.ecoOn;
        this.ecoOn = !wasOn;
        if (!wasOn) {
            ecoNavBarButton.setColorFilter(getResources().getColor(R.color.colorContrast));
            this.getParentContainer().setWakeLock(false);
            baseViewModel.ecoActive = ecoOn;
            return;
        }
        ecoNavBarButton.setColorFilter(getResources().getColor(R.color.WhiteColor));
        this.getParentContainer().setWakeLock(true);

        baseViewModel.ecoActive = ecoOn;
    }

    // ILocationService
    @Override
    public void missingPermissions(OnSuccessListener<Boolean> callback) {
        this.showError(new NoLocationPermissionException());
    }

    @Override
    public void lowAccuracyDetected(int accuracy) {

    }

    @Override
    public void userLocationUpdated(Location location, Method method) {
        // Posted to the UI thread and guarded, since updates can arrive after the view is
        // destroyed.
        this.runOnUiThread(() -> {
            if (this.binding != null && this.binding.warningView != null) {
                // A fix less precise than the geofence radius adds the warning; equal or better
                // removes it. For example, with a radius of 50, accuracy 51 adds it and 50 removes
                // it.
                if (location.getAccuracy() > GeofenceHelper.geofenceRadius) {
                    this.binding.warningView.addWarning(WarningView.Warning.low_accuracy);
                } else {
                    this.binding.warningView.removeWarning(WarningView.Warning.low_accuracy);
                }
            }
        });
    }

    @Override
    public void headingUpdated(float heading) {

    }

    @Override
    public void failedRegisteringBroadcastReceiver() {

    }

    @Override
    public void geoFenceEntered(String identifier) {
        // Only this fragment's own fence counts; other identifiers are ignored. On a match the
        // arrival is broadcast first, then the fragment is hidden.
        if (identifier.equals(this.getFenceIdentifier())) {
            this.destinationReached();
            this.getParentContainer().hideFragment(this,true);
        }
    }

    @Override
    public void geoFenceExited(String identifier) {

    }

    @Override
    public void onError(Exception ex) {
        // Location service errors are shown the same way as loading errors.
        showError(ex);

    }
}
