/*
 * Holds the route shown in the completion dialog and sends the user's like or unlike for it to the
 * route service, publishing the service's answer in liked. Errors go to the error service, and the
 * shared loading view is shown for the request and hidden on every outcome.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import lib.classes.CallbackHandler
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import models.route.Route
import services.api.routes.RouteService

class RouteCompletedViewModel @Inject constructor(
    val errorService: ErrorService,
    val loadingHandler: LoadingHandler
) : ViewModel() {

    val routeService = RouteService()
    /**
     * Must be set before likeRoute is called; with no value, likeRoute makes no request.
     */
    val route = MutableLiveData<Route?>()
    val liked = MutableLiveData<Boolean>()

    /**
     * The loading view stays up until the service calls back with a result or an error; without a
     * route it is hidden again at once.
     */
    suspend fun likeRoute(like: Boolean = true) {
        loadingHandler.showLoadView()
        route.value?.let {
            routeService.likeRoute(it.id,
                like, object : CallbackHandler<Boolean> {
                    override fun onResult(results: Boolean) {
                        // postValue lets this callback deliver its result from any thread, not
                        // only the main thread.
                        liked.postValue(results)
                        loadingHandler.hideLoadView()
                    }

                    override fun onError(ex: Exception) {
                        errorService.showError(ex)
                        loadingHandler.hideLoadView()
                    }
                })
        } ?: loadingHandler.hideLoadView()

    }


}
