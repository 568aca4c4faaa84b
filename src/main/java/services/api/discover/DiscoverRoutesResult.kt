/*
 * Holds the parsed discover routes per category, each list empty until assigned.
 */
package services.api.discover

import models.route.Route

class DiscoverRoutesResult {
    var premium = arrayListOf<Route>()
    var new = arrayListOf<Route>()
    var popular = arrayListOf<Route>()
}
