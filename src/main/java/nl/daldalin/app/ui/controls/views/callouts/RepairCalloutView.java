/*
 * Shows a route-stack location in the shared callout: its name, its distance plus opening summary,
 * and its pin. Content appears only through the constructor that takes a location or through
 * setAdvertiser. The attribute-set constructors leave location null. Each call to setupView
 * rebuilds all three parts from the current location, so calling setAdvertiser again fully
 * replaces the previous content.
 */
package nl.daldalin.app.ui.controls.views.callouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import factories.PinViewFactory;

import helpers.followroute.FollowRouteHelper;

import lib.locations.OpeningHourHelper;

import models.routestack.RoutestackLocation;

import services.follow_route.FollowRouteService;
import services.system.location.LocationService;

import utils.MyLogger;

public class RepairCalloutView extends CalloutView {
    private RoutestackLocation location;

    public RepairCalloutView(@NonNull Context context, RoutestackLocation location) {
        super(context);
        this.location = location;
        setupView();
    }

    public RepairCalloutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RepairCalloutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RepairCalloutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAdvertiser(RoutestackLocation location){
        this.location = location;
        setupView();
    }

    /**
     * location must be set before this runs, since its name is read before the guarded block.
     */
    void setupView(){
        setName(location.name);
        // The opening summary is shown first on its own and serves as the fallback text if the
        // distance lookup below fails.
        setOpeningHours(OpeningHourHelper.INSTANCE.getCurrentOpeningSummary(location.openHours, location.alwaysOpened, getContext()));
        try {
            FollowRouteService frs = FollowRouteService.getInstance(getContext());
            frs.getLocationService();

            // The distance to the location is divided by 1000 and formatted with zero as the
            // second argument, so 1200 becomes 1.2. It is placed before the summary, separated by
            // a middle dot. Any exception from here, such as an unset last location, is caught
            // below and logged.
            setOpeningHours(FollowRouteHelper.distanceToString(LocationService.lastLocation.distanceTo(location.getLocation()) / 1000f, 0) + " · " + OpeningHourHelper.INSTANCE.getCurrentOpeningSummary(location.openHours, location.alwaysOpened, getContext()));
        } catch (Exception e) {
            MyLogger.instance.log(this, e);
        }

        // Placed after the try/catch, so the pin is always added once setupView gets past the name
        // and summary.
        setIconView(PinViewFactory.getPinViewForLocation(location, getContext()));
    }
}
