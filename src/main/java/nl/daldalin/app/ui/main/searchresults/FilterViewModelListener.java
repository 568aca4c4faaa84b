/*
 * Callbacks reporting missing permissions, asking to zoom to a location, and dismissing the
 * keyboard.
 */
package nl.daldalin.app.ui.main.searchresults;

import android.location.Location;

public interface FilterViewModelListener {
    void missingPermissions();
    void zoomInOn(Location locationDetails, Double zoomLevel);
    void dismissKeyboard();
}
