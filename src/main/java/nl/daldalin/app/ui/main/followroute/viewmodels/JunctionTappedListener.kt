/*
 * Once the device location is fetched, shows an action sheet offering navigation to the tapped
 * junction in Google Maps, using the fetched location as the start point.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

import android.location.Location

import com.google.android.gms.tasks.OnSuccessListener

import helpers.AndroidHelper

import models.Junction

import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.sheets.ActionSheetDialog

class JunctionTappedListener(
    private val name: String?,
    private val fragment: FollowRouteMapViewFragment,
    private val junction: Junction
) : OnSuccessListener<Location> {
    override fun onSuccess(location: Location?) {
        val dialog = ActionSheetDialog()
        // Without a name, the sheet keeps its default title.
        name?.let { dialog.title = fragment.getString(R.string.navigate_to_junction, it) }
        dialog.addOption(
            com.google.android.gms.base.R.drawable.googleg_standard_color_18,
            fragment.getString(R.string.google_maps_label)
        ) {
            // location can be null here, since onSuccess receives Location?; it is passed on
            // unchanged.
            val intent = AndroidHelper.getGoogleMapsIntent(location, junction.location)
            dialog.dismiss()
            fragment.getParentContainer()?.startActivity(intent)
        }
        dialog.show(fragment.parentFragmentManager, "nav-dialog")
    }
}
