/*
 * Static checks that classify a route location. Two look for one exact taxonomy value in its types
 * or services list, and one searches its name.
 */
package helpers.locations;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import models.routestack.RoutestackLocation;
import models.routestack.RoutestackTaxonomy;

public class RoutestackLocationHelper {
    public static boolean isBikeHub(RoutestackLocation location){
        return Lists.newArrayList(Iterables.filter(location.types, new Predicate<RoutestackTaxonomy>() {
            @Override
            public boolean apply(RoutestackTaxonomy type) {
                // The match is exact and case-sensitive, so a value differing only in case is not
                // a hub; the filtered copy only needs to be non-empty.
                return type.value.equals("Bikehub");
            }
        })).size() > 0;
    }

    public static boolean isShimano(RoutestackLocation location) {
        // Lowercasing the name makes the search case-insensitive, so a name such as "SHIMANO
        // Service Point" counts.
        return location.name.toLowerCase().contains("shimano");
    }

    public static boolean isRental(RoutestackLocation location) {
        return Lists.newArrayList(Iterables.filter(location.services, new Predicate<RoutestackTaxonomy>() {
            @Override
            public boolean apply(RoutestackTaxonomy type) {
                return type.value.equals("Fietsverhuur");
            }
        })).size() > 0;
    }
}
