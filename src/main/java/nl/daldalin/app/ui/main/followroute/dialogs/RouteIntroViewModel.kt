package nl.daldalin.app.ui.main.followroute.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import lib.classes.CallbackHandler
import lib.followroute.enums.FollowRouteStartOptions
import models.Junction
import models.routestack.RoutestackLocation

class RouteIntroViewModel @Inject constructor(): ViewModel()  {


    val junctions = MutableLiveData<Junction>()

    /**
     * Starts as null, so observers first see the no-location state.
     */
    val location = MutableLiveData<RoutestackLocation?>().apply {
        value = null
    }

    /**
     * The dialog's delegate, kept here so that a dialog recreated after rotation still reports.
     */
    var delegate: CallbackHandler<FollowRouteStartOptions?>? = null

}
