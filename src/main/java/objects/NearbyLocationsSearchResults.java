/*
 * Groups the results of a nearby-location search into five lists by kind, along with the filter
 * types that applied. getAll joins the lists into a single list.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

import lib.followroute.enums.LocationFilterType;

import models.routestack.RoutestackLocation;

public class NearbyLocationsSearchResults {

    /**
     * The no-arg constructor leaves all five lists empty and filter null. The full constructor
     * replaces the lists with the caller's lists.
     */
    public List<RoutestackLocation> pois = new ArrayList<>();
    public List<RoutestackLocation> advertisers = new ArrayList<>();
    public List<RoutestackLocation> parking = new ArrayList<>();
    public List<RoutestackLocation> rental = new ArrayList<>();
    public List<RoutestackLocation> repair = new ArrayList<>();
    public List<LocationFilterType> filter;

    public NearbyLocationsSearchResults() {}

    public NearbyLocationsSearchResults(List<RoutestackLocation> pois, List<RoutestackLocation> advertisers, List<RoutestackLocation> parking, List<RoutestackLocation> rental, List<RoutestackLocation> repair, List<LocationFilterType> filter) {
        this.pois = pois;
        this.advertisers = advertisers;
        this.parking = parking;
        this.rental = rental;
        this.repair = repair;
        this.filter = filter;
    }

    public List<RoutestackLocation> getAll() {
        // The result is ordered pois, advertisers, parking, rental, then repair, and a location
        // found in two lists appears twice. A null list passed to the constructor makes addAll
        // throw a NullPointerException.
        List<RoutestackLocation> all = new ArrayList<>();
        all.addAll(pois);
        all.addAll(advertisers);
        all.addAll(parking);
        all.addAll(rental);
        all.addAll(repair);

        return all;
    }
}
