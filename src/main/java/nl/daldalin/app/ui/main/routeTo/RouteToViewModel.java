package nl.daldalin.app.ui.main.routeTo;

import android.location.Location;

import androidx.lifecycle.ViewModel;

import java.util.List;

import lib.followroute.enums.UserTrackingMode;

import models.JunctionNode;
import models.route.plan.Trip;

/**
 * State shared by the route-to screens. It is kept across configuration changes.
 */
public class RouteToViewModel extends ViewModel {

    public Trip trip; // the trip that is being used

    // Map
    public UserTrackingMode userTrackingMode = UserTrackingMode.NONE;
    public Location lastLocation;

    // ecologically friendly route or not (users active choice only)
    public boolean ecoActive = false;
    public List<JunctionNode> nodes = null;


    /**
     * COURSE can be left but is never entered here. Unknown values fall back to NONE. The new mode
     * is returned to the caller.
     */
    public UserTrackingMode toggleUserTrackingMode() {

        // NONE and COURSE switch to HEADING, HEADING switches back to NONE

        switch (userTrackingMode) {
            case NONE:
                userTrackingMode = UserTrackingMode.HEADING;
                break;
            case COURSE:
                userTrackingMode = UserTrackingMode.HEADING;
                break;
            case HEADING:
                userTrackingMode = UserTrackingMode.NONE;
                break;
            default:
                userTrackingMode = UserTrackingMode.NONE;
                break;
        }

        return userTrackingMode;
    }

}
