/*
 * Screen that guides the user to one point of interest or advertiser, built on RouteToFragment.
 * Inputs come from the newInstance fields or the "location" argument, are copied into
 * RouteToPoiViewModel in onCreate, and every later method reads the view model. The PoiType picks
 * how the header, the analytics label and the arrival callback treat the destination.
 */
package nl.daldalin.app.ui.main.routeTo;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import enums.PoiType;

import java.util.Arrays;

import models.routestack.RoutestackLocation;

import services.AnalyticsService;
import services.follow_route.FollowRouteService;

public class RouteToPoiFragment extends RouteToFragment {
    private RouteToPoiViewModel mViewModel;

    // Input
    public PoiType mFragmentType;
    public RoutestackLocation mPoiDetails;

    // used to present the fragment the right way:
    public static RouteToPoiFragment newInstance(RoutestackLocation poiDetails, PoiType type) {
        // These fields are set directly on the instance, so a fragment the system recreates starts
        // with them null, and the null checks in onCreate then leave the view model's existing
        // values alone.
        RouteToPoiFragment fragment = new RouteToPoiFragment();
        fragment.mFragmentType = type;
        fragment.mPoiDetails = poiDetails;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The view model must exist before the inputs are copied into it below.
        mViewModel = new ViewModelProvider(this).get(RouteToPoiViewModel.class);

        Bundle args = this.getArguments();
        if (args != null) {
            // From API 33 the typed getParcelable overload is used; older versions fall back to
            // the untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPoiDetails = args.getParcelable("location", RoutestackLocation.class);
            } else {
                mPoiDetails = args.getParcelable("location");
            }
        }

        //RoutestackLocation
        if (mPoiDetails != null) {
            // Only non-null inputs overwrite the view model, so a value it already holds is not
            // cleared.
            mViewModel.routestackLocation = mPoiDetails;
        }

        // Poi type
        if (mFragmentType != null) {
            mViewModel.fragmentType = mFragmentType;
        }

        // The base onCreate runs only after the view model holds the destination and type.
        super.onCreate(savedInstanceState);
    }

    // ==========================================================================================
    //region ================================== -  LIFECYCLE  - ==============================
    // ==========================================================================================

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Update texts based on type
        if (mViewModel.fragmentType == PoiType.Location) {
            binding.navigationHeader.setNextPoi(mViewModel.routestackLocation);
        } else {
            binding.navigationHeader.setNextAdvertiser(mViewModel.routestackLocation);
        }

        if (mViewModel.routestackLocation != null) {

            // Logged only when a destination is known; the label depends on the type, the detail
            // is the destination name after " » ", and the event carries the active route id.
            AnalyticsService.getInstance().logRouteEvent(
                    "route naar " + (mViewModel.fragmentType == PoiType.Location ? "bezienswaardigheid" : "adverteerder"),
                    " » " + mViewModel.routestackLocation.name,
                    null,
                    FollowRouteService.getInstance(getContext()).getActiveRoute().id);
        }

        return view;
    }

    @Override
    public void setupMapView() {
        super.setupMapView();

        // Drawing is posted to the UI thread, and the marker and route appear only when the map
        // helper, the destination, the base view model and its trip are all present.
        runOnUiThread(() -> {

            if (mapViewHelper != null) {
                if (mViewModel != null && mViewModel.routestackLocation != null && baseViewModel != null && baseViewModel.trip != null) {
                    mapViewHelper.drawLocationsAnnotations(Arrays.asList(mViewModel.routestackLocation));
                    mapViewHelper.drawRoute(baseViewModel.trip.legs, false);
                }
            }
        });
    }

    //endregion

    // ==========================================================================================
    //region ==================================== -  WORK  - ==================================
    // ==========================================================================================

    @Override
    public Location getDestinationLocation() {
        // Without a destination this returns an empty Location with provider "null" rather than
        // null.
        if (mViewModel.routestackLocation != null) {
            return mViewModel.routestackLocation.getLocation();

        } else {
            return new Location("null");
        }
    }

    @Override
    public String getDestinationName() {
        if (mViewModel.routestackLocation != null) {
            return mViewModel.routestackLocation.name;

        } else {
            return "null";
        }
    }

    @Override
    public String getFenceIdentifier() {
        if (mViewModel.routestackLocation != null) {
            // For a destination id of 42 this yields "routeTo:42"; without a destination the
            // string "null" is returned.
            return "routeTo:" + mViewModel.routestackLocation.id;

        } else {
            return "null";
        }
    }

    @Override
    protected void destinationReached() {

        // The base handling runs first, then the follow-route service is told which kind of stop
        // was reached.
        super.destinationReached();

        if (mViewModel.fragmentType == PoiType.Location) {
            FollowRouteService.getInstance().poiReached(mViewModel.routestackLocation);
        } else {
            FollowRouteService.getInstance().advertiserReached(mViewModel.routestackLocation);
        }
    }

    //endregion
}
