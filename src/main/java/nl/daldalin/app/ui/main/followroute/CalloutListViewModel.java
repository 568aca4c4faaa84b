/*
 * Holds the advertiser and point-of-interest lists for CalloutListFragment, so they outlive
 * re-creation of the fragment; both start as empty lists.
 */
package nl.daldalin.app.ui.main.followroute;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import models.routestack.RoutestackLocation;

public class CalloutListViewModel extends ViewModel {
    public List<RoutestackLocation> advertisers = new ArrayList<>();
    public List<RoutestackLocation> pois = new ArrayList<>();
}
