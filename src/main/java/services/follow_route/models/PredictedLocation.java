/*
 * Wraps an Android Location with two flags, predicted and snapped. Both stay false unless the
 * three-argument constructor sets them.
 */
package services.follow_route.models;

import android.location.Location;

public class PredictedLocation {
    public boolean predicted = false;
    public boolean snapped = false;

    public Location location;
    public PredictedLocation(Location location){
        this.location = location;
    }
    public PredictedLocation(Location location, boolean predicted, boolean snapped){
        this.location = location;
        this.predicted = predicted;
        this.snapped = snapped;
    }
}
