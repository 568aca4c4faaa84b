/*
 * A callout for a route-stack location that shows its name, distance and opening summary, plus a
 * pin icon. Only the constructor that takes a location, and setPoi, fill the view. The
 * attribute-set constructors leave poi null and draw no content until setPoi is called. setupView
 * first shows the opening summary alone, then tries to prefix it with the distance from the last
 * known location. If any step of that throws, the plain summary stays and the exception is logged.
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

public class PoiCalloutView extends CalloutView {
    private RoutestackLocation poi;

    public PoiCalloutView(@NonNull Context context, RoutestackLocation poi) {
        super(context);
        this.poi = poi;
        setupView();
    }

    public PoiCalloutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiCalloutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PoiCalloutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPoi(RoutestackLocation poi){
        this.poi = poi;
        setupView();
    }

    /**
     * poi must be non-null here, because its name and opening hours are read outside the try
     * block.
     */
    void setupView(){
        setName(poi.name);
        // The summary is set before the try, so the second line still has text when the distance
        // step fails.
        setOpeningHours(OpeningHourHelper.INSTANCE.getCurrentOpeningSummary(poi.openHours, poi.alwaysOpened, getContext()));
        try {
            FollowRouteService frs = FollowRouteService.getInstance(getContext());
            frs.getLocationService();

            // The distance is divided by 1000 before formatting with zero as the second argument,
            // so 2500 becomes 2.5. It is joined to the summary with " · ".
            setOpeningHours(FollowRouteHelper.distanceToString(LocationService.lastLocation.distanceTo(poi.getLocation()) / 1000f, 0) + " · " + OpeningHourHelper.INSTANCE.getCurrentOpeningSummary(poi.openHours, poi.alwaysOpened, getContext()));
        } catch (Exception e) {
            MyLogger.instance.log(this, e);
        }

        // The icon is set outside the try, so it appears even when the distance could not be
        // computed.
        setIconView(PinViewFactory.getPinViewForLocation(poi, getContext()));
    }
}
