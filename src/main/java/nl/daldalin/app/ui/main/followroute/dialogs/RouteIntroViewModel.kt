package nl.daldalin.app.ui.main.followroute.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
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

}
