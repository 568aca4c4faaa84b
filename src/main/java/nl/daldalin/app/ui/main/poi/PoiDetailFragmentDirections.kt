/*
 * Navigation actions that leave the point-of-interest detail screen; the one action opens the
 * route-to-POI screen without passing any arguments.
 */
package nl.daldalin.app.ui.main.poi

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import nl.daldalin.app.R

public class PoiDetailFragmentDirections private constructor() {
  public companion object {
    public fun actionPoiDetailFragment3ToRouteToPoiFragment2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_poiDetailFragment3_to_routeToPoiFragment2)
  }
}
