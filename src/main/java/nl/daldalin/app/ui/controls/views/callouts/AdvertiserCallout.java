/*
 * Fills a map callout for one route location with its name, an opening-hours summary and, when a
 * last known position exists, the distance to it. It then picks the pin icon by whether the
 * location is to-go. Both the constructor taking a location and setAdvertiser store the location
 * and rebuild the content through setupView.
 */
package nl.daldalin.app.ui.controls.views.callouts;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;

import lib.locations.OpeningHourHelper;
import helpers.followroute.FollowRouteHelper;

import models.routestack.RoutestackLocation;

import nl.daldalin.app.ui.controls.views.pins.AdvertiserPinView;
import nl.daldalin.app.ui.controls.views.pins.ToGoPinView;

import services.system.location.LocationService;

import utils.MyLogger;

public class AdvertiserCallout extends CalloutView {

    public AdvertiserCallout(Context context, RoutestackLocation location) {
        super(context);
        advertiser = location;
        setupView();
    }

    public void setAdvertiser(RoutestackLocation _advertiser){
        advertiser = _advertiser;
        setupView();
    }

    /**
     * Set only by the constructor taking a location and by setAdvertiser. The AttributeSet
     * constructors leave it null and never call setupView.
     */
    private RoutestackLocation advertiser;

    // Required Constructors
    public AdvertiserCallout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Required Constructors
    public AdvertiserCallout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Required Constructors
    public AdvertiserCallout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The plain opening summary is written first, so the callout still has text if the distance
     * step below fails.
     */
    void setupView(){
        setName(advertiser.name);
        String openhoursText =  OpeningHourHelper.INSTANCE.getCurrentOpeningSummary(advertiser.openHours, advertiser.alwaysOpened, this.getContext());
        this.setOpeningHours(openhoursText);
        try
        {
            // If no location has been recorded yet, lastLocation is null and distanceTo throws.
            // The catch logs it and leaves the summary without a distance in place.
            Location location = LocationService.lastLocation;
            float dist = location.distanceTo(advertiser.getLocation());
            // distanceTo yields metres, so 2500 becomes 2.5 before it is formatted with 1 as the
            // second argument.
            float kms = dist/1000f;
            openhoursText = FollowRouteHelper.distanceToString(kms,1) + " · " + OpeningHourHelper.INSTANCE.getCurrentOpeningSummary(advertiser.openHours, advertiser.alwaysOpened, this.getContext());
            this.setOpeningHours(openhoursText);
        }catch (Exception ex)
        {
            MyLogger.instance.log(this, ex);
        }

        // Locations that are not to-go get the advertiser pin; to-go ones get the to-go pin.
        if(!advertiser.isToGo())
            setIconView(new AdvertiserPinView(getContext()));
        else
            setIconView(new ToGoPinView(getContext()));
    }

}
