package nl.daldalin.app.ui.main.routeTo;

import androidx.lifecycle.ViewModel;

import enums.PoiType;

import models.routestack.RoutestackLocation;

/**
 * Holds POI or advertiser input, apart from the state shared in RouteToViewModel.
 */
public class RouteToPoiViewModel extends ViewModel {

    // The base view model holds shared information
    // This view model holds specific info for Pois and Advertisers

    // Input
    public PoiType fragmentType;
    public RoutestackLocation routestackLocation;
}
