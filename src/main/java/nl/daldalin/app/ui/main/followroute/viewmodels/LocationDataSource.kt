package nl.daldalin.app.ui.main.followroute.viewmodels

/**
 * Where a set of nearby locations came from: the locations already found near the current route,
 * or a new search.
 */
enum class LocationDataSource {
    CACHE,
    SEARCH
}
