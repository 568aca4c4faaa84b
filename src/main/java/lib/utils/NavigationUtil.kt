/*
 * Navigates a NavController to a destination id with either slide or fade animations. It can first
 * pop the back stack up to and including the graph id in rootNavigationResource, and for slide
 * navigation it can also reuse a destination already on top of the stack.
 */
package lib.utils

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import javax.inject.Inject
import nl.daldalin.app.R

class NavigationUtil @Inject constructor(

) {

	var rootNavigationResource = R.id.mobile_navigation_xml

	@JvmOverloads
	public fun navigateToFragment(fragment: Int, navController: NavController, forceTop: Boolean = false, bundle: Bundle? = null, singleTop: Boolean = false ) {
		val options = NavOptions.Builder()
			.setEnterAnim(R.anim.slide_in_right)
			.setExitAnim(R.anim.slide_out_right)

		if (forceTop)
			// Popping inclusively removes the root graph entry as well, so the target starts a
			// fresh stack, and the false argument keeps no saved state.
			options.setPopUpTo(rootNavigationResource, true, false)

		if (singleTop) {
			options.setLaunchSingleTop(singleTop)
		}

		navController.navigate(fragment, bundle, options.build())
	}

	@JvmOverloads
	public fun fadeToFragment(fragment: Int, navController: NavController, forceTop: Boolean = false, bundle: Bundle? = null ) {
		val options = NavOptions.Builder()
			.setEnterAnim(R.anim.fade_in)
			.setExitAnim(R.anim.fade_out)

		if (forceTop)
			options.setPopUpTo(rootNavigationResource, true, false)

		navController.navigate(fragment, bundle, options.build())
	}


}
