/*
 * Specialises the route-to screen for a single junction. The junction comes from newInstance or
 * from the "junction" argument and is kept in RouteToJunctionViewModel. The destination location,
 * name and geofence identifier all come from that junction. After the trip loads it also draws the
 * junction and the route legs. On arrival it broadcasts with an extra flag and reports the
 * junction to FollowRouteService.
 */
package nl.daldalin.app.ui.main.routeTo;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import exeptions.FailedLoadingException;

import java.util.Arrays;

import models.Junction;

import services.follow_route.FollowRouteService;

public class RouteToJunctionFragment extends RouteToFragment {
    public static final String ROUTE_TO_DESTINATION_JUNCTION_REACHED = "ROUTE_TO_DESTINATION_JUNCTION_REACHED";
    public Junction mJunction;
    RouteToJunctionViewModel mViewModel;

    /**
     * Sets the field directly rather than the arguments; on recreation the junction is then found
     * through the view model rather than through getArguments.
     */
    public static RouteToJunctionFragment newInstance(Junction junction) {
        final RouteToJunctionFragment fragment = new RouteToJunctionFragment();
        fragment.mJunction = junction;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.mViewModel = new ViewModelProvider(this).get(RouteToJunctionViewModel.class);

        final Bundle args = this.getArguments();
        if (args != null) {
            // From API 33 (TIRAMISU) the typed getParcelable overload is used; older versions use
            // the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mJunction = args.getParcelable("junction", Junction.class);
            } else {
                mJunction = args.getParcelable("junction");
            }
        }

        // Overwrites the stored junction only when one was supplied, so a recreated fragment
        // without one keeps the junction from the view model.
        if (mJunction != null) {
            this.mViewModel.junction = this.mJunction;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = super.onCreateView(inflater, container, savedInstanceState);

        binding.navigationHeader.setNextJunction(this.mViewModel.junction, true);
        showRandomAdvert();

        return layout;
    }

    @Override
    public void setupMapView() {
        super.setupMapView();
        // The junction marker and route legs are drawn only once the helper, the junction and the
        // loaded trip are all present.
        if (this.mapViewHelper != null && this.mViewModel != null && this.mViewModel.junction != null && this.baseViewModel != null && this.baseViewModel.trip != null) {
            runOnUiThread(() -> {
                this.mapViewHelper.drawJunctionsAnotations(Arrays.asList(this.mViewModel.junction));
                mapViewHelper.drawRoute(baseViewModel.trip.legs, false);
            });
        }
    }

    @Override
    public Location getDestinationLocation() {
        if (this.mViewModel.junction != null) {
            return this.mViewModel.junction.getLocation();
        }
        // Falls back to a Location with provider "null", whose coordinates default to 0, so
        // createDestinationGeofence still gets an object.
        return new Location("null");
    }

    @Override
    public String getDestinationName() {
        if (this.mViewModel.junction != null) {
            return this.mViewModel.junction.node_number;
        }
        return "";
    }

    @Override
    public String getFenceIdentifier() {
        if (this.mViewModel.junction != null) {
            return this.mViewModel.junction.getIdentifier();
        }
        // A missing junction is reported as a loading failure, and an empty identifier is
        // returned.
        this.showError(new FailedLoadingException());
        return "";
    }

    @Override
    protected void destinationReached() {
        // Runs only while attached, since both the broadcast and the lookup need a context.
        if (this.getContext() != null) {
            final Intent intent = new Intent();
            intent.setAction(RouteToFragment.ROUTE_TO_DESTINATION_REACHED);
            // Keeps the base action but adds a true flag so receivers can tell a junction arrival
            // apart.
            intent.putExtra(ROUTE_TO_DESTINATION_JUNCTION_REACHED, true);
            this.getContext().sendBroadcast(intent);

            // Update on route
            final FollowRouteService svc = FollowRouteService.getInstance();
            if (this.mViewModel.junction != null && svc != null) {
                svc.junctionReached(this.mViewModel.junction);
            }

        }
    }
}
