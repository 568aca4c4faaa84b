/*
 * Names two route loader kinds: a starting point and a location.
 */
package nl.daldalin.app.ui.controls.views.loading

enum class RouteLoaderType {
    StartingPoint,
    Location
}
