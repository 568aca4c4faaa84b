/*
 * Contract through which LocationClient's notifyListeners hands each location result to a
 * registered listener.
 */
package services.system.location

import com.google.android.gms.location.LocationResult

interface ILocationUpdateListener {
    fun onLocationResult(locationResult: LocationResult)
}
