/*
 * Pairs a map coordinate with a flag saying whether it should pass.
 */
package nl.daldalin.app.ui.main.followroute.tests

import lib.maps.LatLng

class TestLocation (
	val latLng: LatLng,
	val shouldPass: Boolean
)
