/*
 * Callbacks the location carousel reports: tapping a location, choosing to visit it, and
 * dismissal.
 */
package nl.daldalin.app.ui.controls.views.followroute.callouts

import models.routestack.RoutestackLocation

interface ICalloutBottomSheetHandler {
    fun onItemClick(location: RoutestackLocation)
    fun onVisitClick(location: RoutestackLocation)
    fun onDismiss()
}
